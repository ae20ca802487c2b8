// Stands in for the host: its global settings; only the root URL.
package stubs.host;

import jetbrains.buildServer.serverSide.ServerSettings;
import jetbrains.buildServer.util.StringUtil;

import org.jetbrains.annotations.NotNull;

public class HostServerSettings implements ServerSettings {
  @NotNull private final String myRootUrl;

  public HostServerSettings(@NotNull String rootUrl) {
    myRootUrl = StringUtil.removeTailingSlash(rootUrl);
  }

  @Override
  @NotNull
  public String getRootUrl() {
    return myRootUrl;
  }
}
