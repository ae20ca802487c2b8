// Stands in for the host: its login page model; logging out leads back to the login page.
package stubs.host;

import javax.servlet.http.HttpServletRequest;

import jetbrains.buildServer.controllers.login.WebLoginModelEx;
import jetbrains.buildServer.web.util.WebUtil;

import org.jetbrains.annotations.NotNull;

public class HostWebLoginModel implements WebLoginModelEx {
  @NotNull public static final String LOGIN_PATH = "/login.html";

  @Override
  @NotNull
  public String getDefaultLogoutPageUrl(@NotNull HttpServletRequest request) {
    return WebUtil.getRootUrl(request) + LOGIN_PATH;
  }
}
