package jetbrains.jetpass.dao.api;

import jetbrains.jetpass.api.IdItem;
import jetbrains.jetpass.sequence.Sequence;

import org.jetbrains.annotations.Nullable;

/**
 * Common interface for data entities DAO.
 */
public interface DAO<T extends IdItem> {

  Sequence<T> getAllItems();

  /**
   * A null id is allowed, and null comes back when nothing matches.
   */
  @Nullable
  T get(@Nullable String id);
}
