// Stands in for the host: its projects, a tree under the root project, in memory.
package stubs.host;

import java.util.ArrayList;
import java.util.List;

import jetbrains.buildServer.serverSide.ProjectManager;
import jetbrains.buildServer.serverSide.SProject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HostProjectManager implements ProjectManager {
  @NotNull private final HostProjectSettingsManager mySettingsManager;
  @NotNull private final HostProject myRoot;
  private int myLastId;

  public HostProjectManager(@NotNull HostProjectSettingsManager settingsManager) {
    mySettingsManager = settingsManager;
    myRoot = new HostProject(SProject.ROOT_PROJECT_ID, SProject.ROOT_PROJECT_ID, "<Root project>", null, settingsManager);
  }

  @NotNull
  public HostProject getRootProject() {
    return myRoot;
  }

  /**
   * The root project and every project below it.
   */
  @NotNull
  public List<SProject> getProjects() {
    final List<SProject> result = new ArrayList<SProject>();
    result.add(myRoot);
    result.addAll(myRoot.getProjects());
    return result;
  }

  @NotNull
  public synchronized HostProject createProject(@NotNull HostProject parent, @NotNull String externalId, @NotNull String name) {
    if (findProjectByExternalId(externalId) != null) throw new IllegalArgumentException("Project " + externalId + " already exists");
    return new HostProject("project" + ++myLastId, externalId, name, parent, mySettingsManager);
  }

  @Override
  @Nullable
  public SProject findProjectByExternalId(@Nullable String externalId) {
    for (SProject project : getProjects()) {
      if (project.getExternalId().equals(externalId)) return project;
    }
    return null;
  }
}
