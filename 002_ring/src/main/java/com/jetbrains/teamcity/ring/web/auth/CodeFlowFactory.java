/*
 * Creates OAuth2 authorization-code flows against Hub for logging a user in and out. The caller
 * chooses the login flow's state, forced re-entry of credentials and offline access.
 */
package com.jetbrains.teamcity.ring.web.auth;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import jetbrains.jetpass.client.oauth2.auth.OAuth2CodeFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CodeFlowFactory {
  /**
   * Offline access is off unless a caller asks for it.
   */
  boolean OFFLINE_DEFAULT = false;

  @NotNull
  OAuth2CodeFlow createLoginFlow(@NotNull HttpServletRequest request, @Nullable String state, boolean relogin, boolean offline)
    throws IOException;

  @NotNull
  OAuth2CodeFlow createLogoutFlow(@NotNull HttpServletRequest request);
}
