// Stand-in for the host's API: an item that names its own place in a position-sorted collection.
package jetbrains.buildServer.util.positioning;

import org.jetbrains.annotations.NotNull;

public interface PositionAware {
  /**
   * The id other items refer to in their constraints.
   */
  @NotNull
  String getOrderId();

  @NotNull
  PositionConstraint getConstraint();
}
