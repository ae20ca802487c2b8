/*
 * Callback contract with one no-argument method returning a boolean.
 */
package jetbrains.jetpass.dao.util;

/**
 * @category Utility
 */
public interface Flag {

    public boolean flag();
  
}
