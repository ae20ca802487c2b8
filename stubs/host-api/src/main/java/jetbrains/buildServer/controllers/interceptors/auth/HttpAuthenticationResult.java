// Stand-in for the host's API: the outcome of an HTTP authentication scheme for one request.
package jetbrains.buildServer.controllers.interceptors.auth;

import jetbrains.buildServer.serverSide.auth.ServerPrincipal;

import org.jetbrains.annotations.NotNull;

public class HttpAuthenticationResult {
  @NotNull private final ServerPrincipal myPrincipal;
  private final boolean myStoreInSession;

  private HttpAuthenticationResult(@NotNull ServerPrincipal principal, boolean storeInSession) {
    myPrincipal = principal;
    myStoreInSession = storeInSession;
  }

  /**
   * @param storeInSession whether the host keeps the principal in the HTTP session for later requests
   */
  @NotNull
  public static HttpAuthenticationResult authenticated(@NotNull ServerPrincipal principal, boolean storeInSession) {
    return new HttpAuthenticationResult(principal, storeInSession);
  }

  @NotNull
  public ServerPrincipal getPrincipal() {
    return myPrincipal;
  }

  public boolean isStoreInSession() {
    return myStoreInSession;
  }
}
