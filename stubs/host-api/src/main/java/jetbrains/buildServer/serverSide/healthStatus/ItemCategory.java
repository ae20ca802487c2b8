// Stand-in for the host's API: a category of health items.
package jetbrains.buildServer.serverSide.healthStatus;

import org.jetbrains.annotations.NotNull;

public class ItemCategory {
  @NotNull private final String myId;
  @NotNull private final String myName;
  @NotNull private final ItemSeverity mySeverity;

  public ItemCategory(@NotNull String id, @NotNull String name, @NotNull ItemSeverity severity) {
    myId = id;
    myName = name;
    mySeverity = severity;
  }

  @NotNull
  public String getId() {
    return myId;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public ItemSeverity getSeverity() {
    return mySeverity;
  }
}
