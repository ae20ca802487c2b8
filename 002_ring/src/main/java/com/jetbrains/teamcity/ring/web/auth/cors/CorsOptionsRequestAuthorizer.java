/*
 * Lets CORS preflight requests through authentication. When the injected origins provider reports
 * CORS as enabled, and the request is an OPTIONS request with a non-blank origin,
 * processCorsOptionsRequest returns an authenticated result that holds a
 * CorsOptionsRequestPrincipal; in every other case it returns null.
 */
package com.jetbrains.teamcity.ring.web.auth.cors;

import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.teamcity.ring.sync.data.services.cors.RingCorsOriginsProvider;
import com.jetbrains.teamcity.ring.web.api.BaseRingController;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import jetbrains.buildServer.controllers.interceptors.auth.HttpAuthenticationResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CorsOptionsRequestAuthorizer {


  @NotNull
  private final RingCorsOriginsProvider myCorsOriginsProvider;

  public CorsOptionsRequestAuthorizer(@NotNull final RingCorsOriginsProvider corsOriginsProvider) {
    myCorsOriginsProvider = corsOriginsProvider;
  }

  /**
   * Returns a result authenticated with a {@link CorsOptionsRequestPrincipal} when CORS is enabled and {@code request}
   * is an OPTIONS request with a non-empty origin, otherwise - null.
   */
  @Nullable
  public HttpAuthenticationResult processCorsOptionsRequest(@NotNull final HttpServletRequest request) throws IOException {
    // All three checks must pass. The method match ignores case, so "options" also counts, and an
    // origin made only of spaces counts as empty. For example, a GET that carries an origin gets
    // null.
    if (myCorsOriginsProvider.isEnabled() && "OPTIONS".equalsIgnoreCase(request.getMethod()) && !StringUtil.isEmptyOrSpaces(BaseRingController.getOrigin(request))) {
      return HttpAuthenticationResult.authenticated(new CorsOptionsRequestPrincipal(), false);
    } else {
      return null;
    }
  }

}
