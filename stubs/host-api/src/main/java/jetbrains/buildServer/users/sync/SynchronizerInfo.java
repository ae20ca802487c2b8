// Stand-in for the host's API: names a synchronizer.
package jetbrains.buildServer.users.sync;

import org.jetbrains.annotations.NotNull;

public class SynchronizerInfo {
  @NotNull private final String myId;
  @NotNull private final String myName;

  public SynchronizerInfo(@NotNull String id, @NotNull String name, @NotNull String description) {
    myId = id;
    myName = name;
  }

  @NotNull
  public String getId() {
    return myId;
  }

  @NotNull
  public String getName() {
    return myName;
  }
}
