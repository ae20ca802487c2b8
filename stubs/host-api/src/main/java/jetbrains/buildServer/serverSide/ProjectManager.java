// Stand-in for the host's API: the host's projects.
package jetbrains.buildServer.serverSide;

import org.jetbrains.annotations.Nullable;

public interface ProjectManager {
  @Nullable
  SProject findProjectByExternalId(@Nullable String externalId);
}
