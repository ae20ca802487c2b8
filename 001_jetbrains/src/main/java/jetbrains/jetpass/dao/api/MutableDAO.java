package jetbrains.jetpass.dao.api;

import jetbrains.jetpass.api.IdItem;

import org.jetbrains.annotations.Nullable;

/**
 * DAO of entities that can be created, changed and deleted.
 */
public interface MutableDAO<T extends IdItem> extends DAO<T> {

  /**
   * Returns the created item as stored.
   */
  T create(T item) throws DataAccessException;

  /**
   * Unlike create, returns nothing; read the item again to see what was stored.
   */
  void update(String id, T item) throws DataAccessException;

  /**
   * Deletes with no successor; see the two-argument form.
   */
  void delete(String id) throws DataAccessException;

  /**
   * The successor, when given, takes over what referred to the deleted item.
   */
  void delete(String id, @Nullable String successorId) throws DataAccessException;
}
