// Stands in for the host: a project of the host's in-memory project tree.
package stubs.host;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jetbrains.buildServer.serverSide.SProject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HostProject implements SProject {
  @NotNull private final String myProjectId;
  @NotNull private final String myExternalId;
  @NotNull private final String myName;
  @Nullable private final HostProject myParent;
  @NotNull private final List<HostProject> myChildren = new CopyOnWriteArrayList<HostProject>();
  @NotNull private final HostProjectSettingsManager mySettingsManager;

  HostProject(@NotNull String projectId, @NotNull String externalId, @NotNull String name, @Nullable HostProject parent,
              @NotNull HostProjectSettingsManager settingsManager) {
    mySettingsManager = settingsManager;
    myProjectId = projectId;
    myExternalId = externalId;
    myName = name;
    myParent = parent;
    if (parent != null) parent.myChildren.add(this);
  }

  @Override
  @NotNull
  public String getProjectId() {
    return myProjectId;
  }

  @Override
  @NotNull
  public String getExternalId() {
    return myExternalId;
  }

  @Override
  @NotNull
  public String getName() {
    return myName;
  }

  /**
   * The root project is left out of the names above.
   */
  @Override
  @NotNull
  public String getFullName() {
    return myParent == null || myParent.isRootProject() ? myName : myParent.getFullName() + " / " + myName;
  }

  @Override
  public boolean isRootProject() {
    return myParent == null;
  }

  @Override
  @Nullable
  public SProject getParentProject() {
    return myParent;
  }

  @Override
  @NotNull
  public List<SProject> getProjects() {
    final List<SProject> result = new ArrayList<SProject>();
    for (HostProject child : myChildren) {
      result.add(child);
      result.addAll(child.getProjects());
    }
    return result;
  }

  @Override
  public void persist() {
    mySettingsManager.persist(myProjectId);
  }
}
