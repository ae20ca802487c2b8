// Stand-in for the host's API: where a page part (e.g. a tab) goes among its siblings.
package jetbrains.buildServer.web.openapi;

import org.jetbrains.annotations.NotNull;

public class PositionConstraint {
  @NotNull private final jetbrains.buildServer.util.positioning.PositionConstraint myConstraint;

  private PositionConstraint(@NotNull jetbrains.buildServer.util.positioning.PositionConstraint constraint) {
    myConstraint = constraint;
  }

  @NotNull
  public static PositionConstraint first() {
    return new PositionConstraint(jetbrains.buildServer.util.positioning.PositionConstraint.first());
  }

  /**
   * Behind the siblings with these ids.
   */
  @NotNull
  public static PositionConstraint after(@NotNull String... ids) {
    return new PositionConstraint(jetbrains.buildServer.util.positioning.PositionConstraint.after(ids));
  }

  @NotNull
  jetbrains.buildServer.util.positioning.PositionConstraint toPositioning() {
    return myConstraint;
  }
}
