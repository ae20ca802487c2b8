// Stand-in for the host's API: routes request paths to controllers.
package jetbrains.buildServer.web.openapi;

import org.jetbrains.annotations.NotNull;
import org.springframework.web.servlet.mvc.Controller;

public interface WebControllerManager {
  /**
   * @param path a path under the server's context, e.g. "/plugin/page.html"; "**" at the end matches the rest
   */
  void registerController(@NotNull String path, @NotNull Controller controller);
}
