// Stand-in for the host's API: base of build features a plug-in offers in build configurations.
package jetbrains.buildServer.serverSide;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BuildFeature {
  /**
   * The feature's unique type id.
   */
  @NotNull
  public abstract String getType();

  @NotNull
  public abstract String getDisplayName();

  /**
   * Path of the page that edits the feature's parameters.
   */
  @Nullable
  public abstract String getEditParametersUrl();

  @NotNull
  public String describeParameters(@NotNull Map<String, String> params) {
    return "";
  }

  /**
   * Checks the parameters when they are saved; null means no check.
   */
  @Nullable
  public PropertiesProcessor getParametersProcessor() {
    return null;
  }

  @Nullable
  public Map<String, String> getDefaultParameters() {
    return null;
  }

  public boolean isMultipleFeaturesPerBuildTypeAllowed() {
    return true;
  }
}
