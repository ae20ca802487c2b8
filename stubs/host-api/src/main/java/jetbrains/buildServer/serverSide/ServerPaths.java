// Stand-in for the host's API: where the server keeps its files.
package jetbrains.buildServer.serverSide;

import org.jetbrains.annotations.NotNull;

public class ServerPaths {
  @NotNull private final String myConfigDir;

  public ServerPaths(@NotNull String configDir) {
    myConfigDir = configDir;
  }

  /**
   * The directory of the server's configuration files.
   */
  @NotNull
  public String getConfigDir() {
    return myConfigDir;
  }
}
