package com.jetbrains.teamcity.ring.jobs;

import com.intellij.hub.auth.oauth2.token.AccessToken;
import com.jetbrains.teamcity.ring.web.oauth.AccessTokenController;

import java.util.Map;
import java.util.Set;

import jetbrains.buildServer.serverSide.oauth.OAuthToken;
import jetbrains.buildServer.users.SUser;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.servlet.view.RedirectView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A user obtains an access token of the accounts server through the authorization-code flow
 * and this server keeps it for the user.
 */
public class AccessTokenTest {
  @Rule public final PluginFixture fixture = new PluginFixture();

  @Test
  public void obtainsAndStoresToken() throws Exception {
    fixture.connect();
    final SUser admin = fixture.host.getAdmin();

    // The flow ends by sending the browser to the callback URL exactly as it was given.
    assertEquals("/project.html?projectId=Demo", obtainToken(fixture, admin, "admin", "admin", "/project.html?projectId=Demo"));

    final Set<OAuthToken> tokens = fixture.host.getOAuthTokensStorage().getUserTokens(AccessTokenController.OAUTH_CONNECTION_ID, admin);
    assertEquals(1, tokens.size());
    // The stored token must be issued to this service's id and not yet expired.
    final AccessToken token = AccessToken.decode(tokens.iterator().next().getAccessToken());
    assertEquals(PluginFixture.SERVICE_ID, token.getClient());
    assertTrue(token.getExpirationDate().getTime() > System.currentTimeMillis());
  }

  /**
   * Runs the flow as the user's browser does: the token page leads to the accounts server's sign-in
   * page, which leads back with a code. Returns where the token page sends the browser at the end.
   */
  static String obtainToken(PluginFixture fixture, SUser user, String login, String password, String callbackUrl) throws Exception {
    final MockHttpServletRequest start = PluginFixture.request("GET", AccessTokenController.PATH, user);
    start.addParameter("action", "obtainToken");
    start.addParameter("callbackUrl", callbackUrl);
    // The first step answers with a redirect to the accounts server's sign-in page.
    final String signInPage = ((RedirectView)fixture.serve(start).view.getView()).getUrl();

    final Map<String, String> answer = PluginFixture.queryParameters(PluginFixture.signInAtAccountsServer(signInPage, login, password));
    // The callback request names no user. It is tied to the flow only through the session below.
    final MockHttpServletRequest callback = PluginFixture.request("GET", AccessTokenController.PATH);
    // As in a browser, the callback runs in the session the flow started in.
    callback.setSession(start.getSession());
    callback.addParameter("code", answer.get("code"));
    callback.addParameter("state", answer.get("state"));
    return ((RedirectView)fixture.serve(callback).view.getView()).getUrl();
  }
}
