// Stand-in for the host's API: request and URL helpers.
package jetbrains.buildServer.web.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;

import org.jetbrains.annotations.NotNull;

public class WebUtil {
  /**
   * The URL of the server as the request reached it, with the context path and no trailing slash,
   * e.g. "http://host:8111/ctx".
   */
  @NotNull
  public static String getRootUrl(@NotNull HttpServletRequest request) {
    final String scheme = request.getScheme();
    final int port = request.getServerPort();
    final boolean defaultPort = "http".equals(scheme) && port == 80 || "https".equals(scheme) && port == 443;
    return scheme + "://" + request.getServerName() + (defaultPort ? "" : ":" + port) + request.getContextPath();
  }

  /**
   * URL-encodes as UTF-8 form data.
   */
  @NotNull
  public static String encode(@NotNull String text) {
    return URLEncoder.encode(text, StandardCharsets.UTF_8);
  }

  /**
   * The request URI without the context path, e.g. "/plugin/page.html".
   */
  @NotNull
  public static String getPathWithoutContext(@NotNull HttpServletRequest request) {
    return request.getRequestURI().substring(request.getContextPath().length());
  }
}
