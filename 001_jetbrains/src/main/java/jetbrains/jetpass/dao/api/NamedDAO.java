package jetbrains.jetpass.dao.api;

import jetbrains.jetpass.api.NamedItem;
import jetbrains.jetpass.sequence.Sequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * DAO of entities that can be looked up by name; names need not be unique.
 */
public interface NamedDAO<T extends NamedItem> extends DAO<T> {

  /**
   * Every item with the name, since names need not be unique; empty, not null, when none match.
   */
  @NotNull
  Sequence<T> getByName(@NotNull String name);

  /**
   * Null when no item has the name.
   */
  @Nullable
  T getFirstByName(@NotNull String name);
}
