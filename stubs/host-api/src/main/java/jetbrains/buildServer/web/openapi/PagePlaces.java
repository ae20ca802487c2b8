// Stand-in for the host's API: the host's pages that plug-ins add parts to.
package jetbrains.buildServer.web.openapi;

import org.jetbrains.annotations.NotNull;

public interface PagePlaces {
  /**
   * The host shows the extension from now on.
   */
  void registerExtension(@NotNull SimplePageExtension extension);
}
