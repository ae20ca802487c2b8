// Stand-in for the host's API: a project on the server; projects form a tree under the root project.
package jetbrains.buildServer.serverSide;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SProject {
  /**
   * Id of the root project.
   */
  @NotNull String ROOT_PROJECT_ID = "_Root";

  /**
   * The internal id, which does not change.
   */
  @NotNull
  String getProjectId();

  /**
   * The id users see and use in URLs.
   */
  @NotNull
  String getExternalId();

  @NotNull
  String getName();

  /**
   * The names from the top project down to this one, e.g. "Parent / Child".
   */
  @NotNull
  String getFullName();

  boolean isRootProject();

  /**
   * Null for the root project.
   */
  @Nullable
  SProject getParentProject();

  /**
   * Subprojects at every depth below this project.
   */
  @NotNull
  List<SProject> getProjects();

  /**
   * Writes the project's configuration, the plug-ins' project settings included.
   */
  void persist();
}
