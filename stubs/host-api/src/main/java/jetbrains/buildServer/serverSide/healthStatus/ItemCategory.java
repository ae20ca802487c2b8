// Stand-in for the host's API: a category of health items.
package jetbrains.buildServer.serverSide.healthStatus;

import org.jetbrains.annotations.NotNull;

public class ItemCategory {
  @NotNull private final String myName;

  /**
   * The stand-in host shows only the name.
   */
  public ItemCategory(@NotNull String id, @NotNull String name, @NotNull ItemSeverity severity) {
    // Id and severity are dropped here, unlike the host's class, which keeps and returns both.
    myName = name;
  }

  @NotNull
  public String getName() {
    return myName;
  }
}
