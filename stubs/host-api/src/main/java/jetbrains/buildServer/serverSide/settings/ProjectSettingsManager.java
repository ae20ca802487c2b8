// Stand-in for the host's API: keeps the plug-ins' per-project settings, each kind under its name, in
// the project's configuration; SProject.persist() writes them.
package jetbrains.buildServer.serverSide.settings;

import org.jetbrains.annotations.NotNull;

public interface ProjectSettingsManager {
  /**
   * Settings of this name are made by the factory and read from the project's configuration on
   * first use.
   */
  void registerSettingsFactory(@NotNull String name, @NotNull ProjectSettingsFactory factory);

  /**
   * The one settings object of this name for the project (internal id).
   */
  @NotNull
  ProjectSettings getSettings(@NotNull String projectId, @NotNull String name);
}
