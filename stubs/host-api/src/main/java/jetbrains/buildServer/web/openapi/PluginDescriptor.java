// Stand-in for the host's API: describes the loaded plug-in.
package jetbrains.buildServer.web.openapi;

import org.jetbrains.annotations.NotNull;

public interface PluginDescriptor {
  /**
   * The web path of a file among the plug-in's web resources (JSP, JS, CSS).
   */
  @NotNull
  String getPluginResourcesPath(@NotNull String relativePath);
}
