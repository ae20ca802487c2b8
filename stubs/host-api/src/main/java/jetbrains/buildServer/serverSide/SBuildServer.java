// Stand-in for the host's API: the server itself.
package jetbrains.buildServer.serverSide;

import org.jetbrains.annotations.NotNull;

public interface SBuildServer {
  void addListener(@NotNull BuildServerAdapter listener);
}
