// Stand-in for the host's API: receives the items a health report finds.
package jetbrains.buildServer.serverSide.healthStatus;

import jetbrains.buildServer.serverSide.SProject;

import org.jetbrains.annotations.NotNull;

public interface HealthStatusItemConsumer {
  void consumeGlobal(@NotNull HealthStatusItem item);

  void consumeForProject(@NotNull SProject project, @NotNull HealthStatusItem item);
}
