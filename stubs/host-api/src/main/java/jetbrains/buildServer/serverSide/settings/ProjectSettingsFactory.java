// Stand-in for the host's API: makes a plug-in's settings object for one project.
package jetbrains.buildServer.serverSide.settings;

import org.jetbrains.annotations.NotNull;

public interface ProjectSettingsFactory {
  /**
   * @param projectId the project's internal id
   */
  @NotNull
  ProjectSettings createProjectSettings(@NotNull String projectId);
}
