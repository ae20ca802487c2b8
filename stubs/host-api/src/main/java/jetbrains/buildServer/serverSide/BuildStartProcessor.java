// Stand-in for the host's API: a hook the host runs for each build as it starts, before the build
// gets its parameters; the host runs every bean that implements it. The plug-in's code names no
// build-start extension type, so this is the plainest one its build feature needs.
package jetbrains.buildServer.serverSide;

import org.jetbrains.annotations.NotNull;

public interface BuildStartProcessor {
  /**
   * May add parameters to the build; an exception stops the build from starting.
   */
  void buildStarting(@NotNull StartingBuild build);
}
