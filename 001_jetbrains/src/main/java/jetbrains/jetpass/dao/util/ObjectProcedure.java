/*
 * Callback applied to one object at a time, returning a boolean.
 */
package jetbrains.jetpass.dao.util;

/**
 * @category Iterator
 */
public interface ObjectProcedure<T> {

    public boolean execute(T object);
  
}
