package jetbrains.mps.webr.rpc.rest.json.common.runtime;

import org.jetbrains.annotations.NotNull;

/**
 * One sort key of a list request: a field and its order.
 */
public class OrderBy {
  private final String field;
  private final SortOrder order;

  /**
   * Neither argument is checked here. A null order makes toString throw.
   */
  public OrderBy(@NotNull String field, @NotNull SortOrder order) {
    this.field = field;
    this.order = order;
  }

  /**
   * The orderBy fragment: "name" for the default order, "name asc" or "name desc" otherwise.
   */
  @Override
  public String toString() {
    return order.name.isEmpty() ? field : field + " " + order.name;
  }
}
