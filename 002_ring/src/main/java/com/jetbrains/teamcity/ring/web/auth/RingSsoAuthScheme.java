package com.jetbrains.teamcity.ring.web.auth;

import com.intellij.hub.auth.OAuthException;
import com.intellij.hub.auth.oauth2.token.AccessToken;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.teamcity.ring.RingConstants;
import com.jetbrains.teamcity.ring.RingId;
import com.jetbrains.teamcity.ring.RingSettingsEx;
import com.jetbrains.teamcity.ring.RingUtil;
import com.jetbrains.teamcity.ring.auth.RingAuthModuleType;
import com.jetbrains.teamcity.ring.auth.ServerPrincipalCreator;
import com.jetbrains.teamcity.ring.web.auth.cors.CorsOptionsRequestAuthorizer;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jetbrains.buildServer.controllers.interceptors.auth.HttpAuthenticationResult;
import jetbrains.buildServer.controllers.interceptors.auth.HttpAuthenticationScheme;
import jetbrains.buildServer.serverSide.auth.TeamCityLoginException;
import jetbrains.buildServer.web.util.WebUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * HTTP authentication through the accounts server: a request carrying an access token that the
 * accounts server issued ("Authorization: Bearer ...") is signed in as the user the token
 * belongs to, and a CORS preflight request passes without credentials. When the module forces HTTP
 * authentication, a browser that is not signed in is sent to the accounts server's sign-in page.
 */
public class RingSsoAuthScheme implements HttpAuthenticationScheme, RingAuthModuleType {
  /**
   * The string getName returns and the host knows this scheme by. It differs from the class name.
   */
  @NotNull public static final String NAME = "HubSsoAuthScheme";

  @NotNull private static final Logger LOG = RingConstants.AUTH_LOG;

  @NotNull private final RingSettingsEx myRingSettings;
  @NotNull private final ServerPrincipalCreator myServerPrincipalCreator;
  @NotNull private final CorsOptionsRequestAuthorizer myCorsOptionsRequestAuthorizer;
  @NotNull private final CodeFlowFactory myCodeFlowFactory;

  public RingSsoAuthScheme(@NotNull RingSettingsEx ringSettings,
                           @NotNull ServerPrincipalCreator serverPrincipalCreator,
                           @NotNull CorsOptionsRequestAuthorizer corsOptionsRequestAuthorizer,
                           @NotNull CodeFlowFactory codeFlowFactory) {
    myRingSettings = ringSettings;
    myServerPrincipalCreator = serverPrincipalCreator;
    myCorsOptionsRequestAuthorizer = corsOptionsRequestAuthorizer;
    myCodeFlowFactory = codeFlowFactory;
  }

  @NotNull
  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Returns null, so the host tries its other schemes, for a request without a bearer token that is
   * not sent to the sign-in page, and for a token that cannot be verified or mapped to a user.
   */
  @Nullable
  @Override
  public HttpAuthenticationResult processAuthenticationRequest(@NotNull HttpServletRequest request,
                                                               @NotNull HttpServletResponse response,
                                                               @NotNull Map<String, String> properties) throws IOException {
    // Goes first because a preflight carries no Authorization header. Without this step it would
    // fall into the branch below and get no result from this scheme.
    final HttpAuthenticationResult corsResult = myCorsOptionsRequestAuthorizer.processCorsOptionsRequest(request);
    if (corsResult != null) {
      return corsResult;
    }

    final String authorizationHeader = request.getHeader("Authorization");
    // Any other header ends here, including no header at all.
    if (!AccessToken.isBearer(authorizationHeader)) {
      // Either the browser is redirected, or null lets the host try its other schemes.
      return isToSendToSignInPage(request, properties) ? sendToSignInPage(request, response) : null;
    }
    try {
      // An invalid, expired or foreign token ends in one of the catches below, never in an
      // authenticated result.
      final AccessToken accessToken = myRingSettings.getRequestValidator().getAccessToken(authorizationHeader);
      // A token that names no user, or names it in a form RingId cannot read, gives null here.
      final RingId userRingId = RingId.createFrom(accessToken.getUser());
      if (userRingId == null) {
        LOG.debug("Access token has no user: " + request.getRequestURI());
        return null;
      }
      // Only the first element of the returned pair is used.
      return HttpAuthenticationResult.authenticated(myServerPrincipalCreator.getServerPrincipal(properties, userRingId).getFirst(), false);
    } catch (TeamCityLoginException e) {
      LOG.info("Authentication with an access token failed: " + e.getMessage());
      return null;
    } catch (OAuthException e) {
      LOG.info("Access token is not accepted: " + e.getMessage());
      return null;
    } catch (RuntimeException e) {
      LOG.warnAndDebugDetails("Authentication with an access token failed", e);
      return null;
    }
  }

  /**
   * A browser's page request, while HTTP authentication is forced and this server is registered
   * with the accounts server; never the page the accounts server sends the browser back to.
   */
  private boolean isToSendToSignInPage(@NotNull HttpServletRequest request, @NotNull Map<String, String> properties) {
    final String accept = request.getHeader("Accept");
    // Only a browser that asks for a page is redirected. API clients, non-GET requests and
    // requests without "text/html" in Accept get null.
    return RingUtil.isHttpAuthForced(properties) && myRingSettings.hasServiceId() &&
           "GET".equalsIgnoreCase(request.getMethod()) && accept != null && accept.contains("text/html") &&
           !RingLoginController.PATH.equals(WebUtil.getPathWithoutContext(request));
  }

  @NotNull
  private HttpAuthenticationResult sendToSignInPage(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response) throws IOException {
    final String query = request.getQueryString();
    // Keeps the path with its context and the query. For example, "/app/overview.html?x=1" gives
    // "/app/overview.html?x=1", and without a query no "?" is added.
    final String returnUrl = request.getRequestURI() + (query == null ? "" : "?" + query);
    response.sendRedirect(RingLoginController.createLoginUrl(myCodeFlowFactory, request, returnUrl));
    // The redirect has already been written to the response; this result only tells the host that
    // nobody is signed in.
    return HttpAuthenticationResult.unauthenticated();
  }
}
