// Stand-in for the host's API: the host's login page model.
package jetbrains.buildServer.controllers.login;

import javax.servlet.http.HttpServletRequest;

import org.jetbrains.annotations.NotNull;

public interface WebLoginModelEx {
  /**
   * Where logout leads when no extension provides another page.
   */
  @NotNull
  String getDefaultLogoutPageUrl(@NotNull HttpServletRequest request);
}
