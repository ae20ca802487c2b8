// Stand-in for the host's API: extension that tells the host where logout leads.
package jetbrains.buildServer.controllers.actions;

import javax.servlet.http.HttpServletRequest;

import org.jetbrains.annotations.NotNull;

public interface LogoutPageProvider {
  @NotNull
  String getLogoutUrl(@NotNull HttpServletRequest request);
}
