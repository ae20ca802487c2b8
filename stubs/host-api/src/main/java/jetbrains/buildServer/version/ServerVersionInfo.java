// Stand-in for the host's API: the server's version.
package jetbrains.buildServer.version;

import org.jetbrains.annotations.NotNull;

public class ServerVersionInfo {
  @NotNull private final String myDisplayVersion;
  @NotNull private final String myBuildNumber;

  public ServerVersionInfo(@NotNull String displayVersion, @NotNull String buildNumber) {
    myDisplayVersion = displayVersion;
    myBuildNumber = buildNumber;
  }

  @NotNull
  public String getDisplayVersion() {
    return myDisplayVersion;
  }

  /**
   * Usually a number; may be other text for custom builds.
   */
  @NotNull
  public String getBuildNumber() {
    return myBuildNumber;
  }
}
