// Stands in for the host: routes request paths to the controllers plug-ins registered. A path is
// matched exactly, or by a registered path ending in "/**" that is its prefix (the longest wins).
package stubs.host;

import java.util.LinkedHashMap;
import java.util.Map;

import jetbrains.buildServer.web.openapi.WebControllerManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.web.servlet.mvc.Controller;

public class HostWebControllerManager implements WebControllerManager {
  @NotNull private final Map<String, Controller> myControllers = new LinkedHashMap<String, Controller>();

  @Override
  public synchronized void registerController(@NotNull String path, @NotNull Controller controller) {
    myControllers.put(path, controller);
  }

  @Nullable
  public synchronized Controller findController(@NotNull String path) {
    final String key = findPath(myControllers, path);
    return key == null ? null : myControllers.get(key);
  }

  /**
   * The registered path that matches the request path: itself, or else the longest "prefix/**".
   */
  @Nullable
  static String findPath(@NotNull Map<String, ?> registered, @NotNull String path) {
    if (registered.containsKey(path)) return path;
    String best = null;
    for (String candidate : registered.keySet()) {
      if (!candidate.endsWith("/**")) continue;
      final String prefix = candidate.substring(0, candidate.length() - 2);
      if ((path.startsWith(prefix) || path.equals(prefix.substring(0, prefix.length() - 1))) &&
          (best == null || candidate.length() > best.length())) {
        best = candidate;
      }
    }
    return best;
  }
}
