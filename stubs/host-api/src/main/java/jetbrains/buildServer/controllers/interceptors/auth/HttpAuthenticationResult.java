// Stand-in for the host's API: the outcome of an HTTP authentication scheme for one request.
package jetbrains.buildServer.controllers.interceptors.auth;

import jetbrains.buildServer.serverSide.auth.ServerPrincipal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpAuthenticationResult {
  @Nullable private final ServerPrincipal myPrincipal;
  private final boolean myStoreInSession;

  private HttpAuthenticationResult(@Nullable ServerPrincipal principal, boolean storeInSession) {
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

  /**
   * The scheme answered the request itself (e.g. with a redirect to a sign-in page): the host sends
   * the response as it is, tries no further scheme and runs no controller.
   */
  @NotNull
  public static HttpAuthenticationResult unauthenticated() {
    return new HttpAuthenticationResult(null, false);
  }

  public boolean isAuthenticated() {
    return myPrincipal != null;
  }

  /**
   * Null when not authenticated.
   */
  @Nullable
  public ServerPrincipal getPrincipal() {
    return myPrincipal;
  }

  public boolean isStoreInSession() {
    return myStoreInSession;
  }
}
