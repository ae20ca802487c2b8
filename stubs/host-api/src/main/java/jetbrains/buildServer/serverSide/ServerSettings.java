// Stand-in for the host's API: the server's global settings.
package jetbrains.buildServer.serverSide;

import org.jetbrains.annotations.NotNull;

public interface ServerSettings {
  /**
   * The server's public URL, without a trailing slash.
   */
  @NotNull
  String getRootUrl();
}
