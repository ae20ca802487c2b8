package com.jetbrains.teamcity.ring.web.auth;

import com.intellij.hub.auth.OAuthException;
import com.intellij.hub.auth.oauth2.token.AccessToken;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.teamcity.ring.RingConstants;
import com.jetbrains.teamcity.ring.RingId;
import com.jetbrains.teamcity.ring.RingSettingsEx;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * HTTP authentication through the accounts server: a request carrying an access token that the
 * accounts server issued ("Authorization: Bearer ...") is signed in as the user the token
 * belongs to, and a CORS preflight request passes without credentials.
 */
public class RingSsoAuthScheme implements HttpAuthenticationScheme, RingAuthModuleType {
  @NotNull public static final String NAME = "HubSsoAuthScheme";

  @NotNull private static final Logger LOG = RingConstants.AUTH_LOG;

  @NotNull private final RingSettingsEx myRingSettings;
  @NotNull private final ServerPrincipalCreator myServerPrincipalCreator;
  @NotNull private final CorsOptionsRequestAuthorizer myCorsOptionsRequestAuthorizer;

  public RingSsoAuthScheme(@NotNull RingSettingsEx ringSettings,
                           @NotNull ServerPrincipalCreator serverPrincipalCreator,
                           @NotNull CorsOptionsRequestAuthorizer corsOptionsRequestAuthorizer) {
    myRingSettings = ringSettings;
    myServerPrincipalCreator = serverPrincipalCreator;
    myCorsOptionsRequestAuthorizer = corsOptionsRequestAuthorizer;
  }

  @NotNull
  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Returns null, so the host tries its other schemes, for a request without a bearer token and
   * for a token that cannot be verified or mapped to a user.
   */
  @Nullable
  @Override
  public HttpAuthenticationResult processAuthenticationRequest(@NotNull HttpServletRequest request,
                                                               @NotNull HttpServletResponse response,
                                                               @NotNull Map<String, String> properties) throws IOException {
    final HttpAuthenticationResult corsResult = myCorsOptionsRequestAuthorizer.processCorsOptionsRequest(request);
    if (corsResult != null) {
      return corsResult;
    }

    final String authorizationHeader = request.getHeader("Authorization");
    if (!AccessToken.isBearer(authorizationHeader)) {
      return null;
    }
    try {
      final AccessToken accessToken = myRingSettings.getRequestValidator().getAccessToken(authorizationHeader);
      final RingId userRingId = RingId.createFrom(accessToken.getUser());
      if (userRingId == null) {
        LOG.debug("Access token has no user: " + request.getRequestURI());
        return null;
      }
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
}
