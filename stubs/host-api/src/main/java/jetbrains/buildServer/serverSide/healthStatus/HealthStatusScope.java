// Stand-in for the host's API: what a health report run should look at.
package jetbrains.buildServer.serverSide.healthStatus;

import java.util.Collection;

import jetbrains.buildServer.serverSide.SProject;

import org.jetbrains.annotations.NotNull;

public interface HealthStatusScope {
  /**
   * True when server-wide items are wanted.
   */
  boolean globalItems();

  /**
   * The projects whose items are wanted.
   */
  @NotNull
  Collection<SProject> getProjects();
}
