// Stand-in for the host's API: a build that is starting, as a BuildStartProcessor sees it: the
// parameters of its build features, and the parameters it will run with.
package jetbrains.buildServer.serverSide;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface StartingBuild {
  /**
   * The parameters of the build's feature of the type (BuildFeature.getType()); null when the
   * build has no such feature.
   */
  @Nullable
  Map<String, String> getBuildFeatureParameters(@NotNull String featureType);

  /**
   * Adds a parameter to the build: "env." names are environment variables, "system." names system
   * properties, "secure:" names secret values; a value may refer to another parameter as %name%.
   */
  void addParameter(@NotNull String name, @NotNull String value);
}
