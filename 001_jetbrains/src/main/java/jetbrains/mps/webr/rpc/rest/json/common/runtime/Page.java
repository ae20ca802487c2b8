package jetbrains.mps.webr.rpc.rest.json.common.runtime;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One page of a collection as the server returns it.
 */
public interface Page<T> {

  /**
   * This is never null; a page with no items gives an empty list.
   */
  @NotNull
  List<T> getItems();

  /**
   * Null or empty on the last page.
   */
  @Nullable
  String getNext();

  /**
   * The size of the whole collection (of the items matching the query).
   */
  @Nullable
  Integer getTotal();
}
