// Stand-in for the host's API: where an item goes in a position-sorted collection.
package jetbrains.buildServer.util.positioning;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PositionConstraint {
  private final boolean myFirst;
  @NotNull private final List<String> myAfterIds;

  private PositionConstraint(boolean first, @NotNull List<String> afterIds) {
    myFirst = first;
    myAfterIds = afterIds;
  }

  /**
   * Ahead of the items without this constraint.
   */
  @NotNull
  public static PositionConstraint first() {
    return new PositionConstraint(true, Arrays.<String>asList());
  }

  /**
   * Behind the items with these order ids that are in the collection; with no ids, no constraint.
   */
  @NotNull
  public static PositionConstraint after(@NotNull String... orderIds) {
    return new PositionConstraint(false, Arrays.asList(orderIds));
  }

  boolean isFirst() {
    return myFirst;
  }

  @NotNull
  List<String> getAfterIds() {
    return myAfterIds;
  }
}
