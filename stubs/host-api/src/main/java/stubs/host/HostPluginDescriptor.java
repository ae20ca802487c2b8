// Stands in for the host: the descriptor of the loaded plug-in. Its web resources (the jar's
// "buildServerResources" folder) are served at "/plugins/<plug-in name>/".
package stubs.host;

import jetbrains.buildServer.web.openapi.PluginDescriptor;

import org.jetbrains.annotations.NotNull;

public class HostPluginDescriptor implements PluginDescriptor {
  /**
   * The class path folder that holds the plug-in's web resources.
   */
  @NotNull public static final String RESOURCES_FOLDER = "buildServerResources";

  @NotNull private final String myPluginName;

  public HostPluginDescriptor(@NotNull String pluginName) {
    myPluginName = pluginName;
  }

  /**
   * The URL path (without the context path) the resources are served at, e.g. "/plugins/ring".
   */
  @NotNull
  public String getResourcesUrlPath() {
    return "/plugins/" + myPluginName;
  }

  @Override
  @NotNull
  public String getPluginResourcesPath(@NotNull String relativePath) {
    return getResourcesUrlPath() + "/" + (relativePath.startsWith("/") ? relativePath.substring(1) : relativePath);
  }
}
