// Stands in for the host: the URLs of its pages.
package stubs.host;

import jetbrains.buildServer.serverSide.ServerSettings;
import jetbrains.buildServer.serverSide.WebLinks;
import jetbrains.buildServer.web.util.WebUtil;

import org.jetbrains.annotations.NotNull;

public class HostWebLinks implements WebLinks {
  @NotNull private final ServerSettings myServerSettings;

  public HostWebLinks(@NotNull ServerSettings serverSettings) {
    myServerSettings = serverSettings;
  }

  @Override
  @NotNull
  public String getProjectPageUrl(@NotNull String projectExternalId) {
    return myServerSettings.getRootUrl() + "/project.html?projectId=" + WebUtil.encode(projectExternalId);
  }
}
