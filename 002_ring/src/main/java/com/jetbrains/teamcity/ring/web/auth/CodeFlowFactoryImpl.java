/*
 * Builds Hub OAuth2 code flows, with login and logout both going through createCodeFlow. Every
 * flow requests the Hub scope and this service's own ID, plus the scopes of every
 * CodeFlowScopeProvider registered so far. Providers are read each time a flow is built, so a
 * provider registered later affects only flows created after it.
 */
package com.jetbrains.teamcity.ring.web.auth;

import com.intellij.hub.auth.request.AuthRequestParameter;
import com.jetbrains.teamcity.ring.RingSettingsEx;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import jetbrains.buildServer.web.util.WebUtil;
import jetbrains.jetpass.client.oauth2.OAuth2Client;
import jetbrains.jetpass.client.oauth2.auth.OAuth2CodeFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CodeFlowFactoryImpl implements CodeFlowFactory, CodeFlowScopeProviderRegistry {
  @NotNull
  private final List<CodeFlowScopeProvider> myScopeProviders;
  @NotNull
  private final RingSettingsEx myRingSettings;

  public CodeFlowFactoryImpl(@NotNull RingSettingsEx ringSettings) {
    myScopeProviders = new ArrayList<>();
    myRingSettings = ringSettings;
  }

  @Override
  public void registerScopeProvider(@NotNull CodeFlowScopeProvider scopeProvider) {
    myScopeProviders.add(scopeProvider);
  }

  @NotNull
  @Override
  public OAuth2CodeFlow createLoginFlow(@NotNull HttpServletRequest request,
                                        @Nullable String state,
                                        boolean relogin,
                                        boolean offline) throws IOException {
    return createCodeFlow(request, state, relogin, offline);
  }

  @NotNull
  @Override
  public OAuth2CodeFlow createLogoutFlow(@NotNull HttpServletRequest request) {
    try {
      // Logout always requires credentials, uses no state and requests online access. The checked
      // IOException is rethrown unchecked, which lets callers fall back by catching
      // RuntimeException.
      return createCodeFlow(request, null, true, OFFLINE_DEFAULT);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  @NotNull
  private OAuth2CodeFlow createCodeFlow(@NotNull HttpServletRequest request, @Nullable String state, boolean relogin, boolean offline)
    throws IOException
  {
    OAuth2Client authClient = myRingSettings.getHubClient().getOAuthClient();
    // Hub sends the user back to the plugin's login page on this server's root URL. relogin maps
    // to REQUIRED credentials and offline maps to OFFLINE access; otherwise DEFAULT and ONLINE are
    // used.
    OAuth2CodeFlow.Builder flowBuilder = authClient.codeFlow()
      .clientId(myRingSettings.getServiceId().getId())
      .redirectUri(WebUtil.getRootUrl(request) + "/hubPlugin/login.html")
      .credentials(relogin ? AuthRequestParameter.RequestCredentials.REQUIRED : AuthRequestParameter.RequestCredentials.DEFAULT)
      .accessType(offline ? AuthRequestParameter.AccessType.OFFLINE : AuthRequestParameter.AccessType.ONLINE)
      .addScope(authClient.getHubScope())
      .addScope(myRingSettings.getServiceId().getId());

    // Provider scopes are added after the two base scopes, in registration order.
    for (CodeFlowScopeProvider scopeProvider : myScopeProviders) {
      for (String scope : scopeProvider.getScopes()) {
        flowBuilder.addScope(scope);
      }
    }

    // The state is passed through even when it is null, as it always is for logout.
    return flowBuilder.state(state).build();
  }
}
