// Stands in for the host: its global settings; only the root URL.
package stubs.host;

import jetbrains.buildServer.serverSide.ServerSettings;

import org.jetbrains.annotations.NotNull;

public class HostServerSettings implements ServerSettings {
  @NotNull private final String myRootUrl;

  public HostServerSettings(@NotNull String rootUrl) {
    myRootUrl = rootUrl.endsWith("/") ? rootUrl.substring(0, rootUrl.length() - 1) : rootUrl;
  }

  @Override
  @NotNull
  public String getRootUrl() {
    return myRootUrl;
  }
}
