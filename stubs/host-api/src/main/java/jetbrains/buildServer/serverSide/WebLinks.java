// Stand-in for the host's API: URLs of the server's pages.
package jetbrains.buildServer.serverSide;

import org.jetbrains.annotations.NotNull;

public interface WebLinks {
  @NotNull
  String getProjectPageUrl(@NotNull String projectExternalId);
}
