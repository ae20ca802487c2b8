// Stand-in for the host's API: gives the running server's version; the stand-in is "1.0-SNAPSHOT", build 99999.
package jetbrains.buildServer.version;

import org.jetbrains.annotations.NotNull;

public class ServerVersionHolder {
  @NotNull private static final ServerVersionInfo VERSION = new ServerVersionInfo("1.0-SNAPSHOT", "99999");

  @NotNull
  public static ServerVersionInfo getVersion() {
    return VERSION;
  }
}
