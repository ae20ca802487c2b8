/*
 * Signs alice in and stores an accounts-server token for her under the access-token controller's
 * connection id. A GET to /hubPlugin/~hub/... is then served through the host's request handling,
 * and the accounts server's JSON must come back with her login. bob has no stored token, so the
 * same request throws instead of answering.
 */
package com.jetbrains.teamcity.ring.jobs;

import com.jetbrains.teamcity.ring.web.oauth.AccessTokenController;

import jetbrains.buildServer.users.SUser;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * A GET under ~hub reaches the accounts server with the signed-in user's stored token and its
 * answer comes back as it is; a user without a token is refused.
 */
public class HubProxyTest {
  @Rule public final PluginFixture fixture = new PluginFixture();

  @Test
  public void proxiesGetWithUsersStoredToken() throws Exception {
    fixture.connect();
    final SUser alice = fixture.host.getLogin().login("alice", "alice");
    // The password flow runs straight against the accounts server with the seed service's
    // credentials; unlike PluginFixture.accessToken, no scope is set.
    final String token = fixture.settings().getHubClient().getOAuthClient().resourceOwnerFlow()
                                .clientId(PluginFixture.SERVICE_ID).clientSecret(PluginFixture.SERVICE_SECRET)
                                .username("alice").password("alice").build().getRawToken();
    // The proxy finds the token by this connection id and user, so a different id would leave
    // alice in the same state as bob.
    fixture.host.getOAuthTokensStorage().rememberToken(AccessTokenController.OAUTH_CONNECTION_ID, alice, "alice", token, "accounts", 3600);

    final MockHttpServletRequest request = PluginFixture.request("GET", "/hubPlugin/~hub/api/rest/users/me", alice);
    // The query string goes through with the path, so the answer holds only the requested login
    // field.
    request.setQueryString("fields=login");
    final PluginFixture.Served served = fixture.serve(request);
    assertEquals(200, served.response.getStatus());
    assertTrue(served.body(), served.body().contains("\"login\":\"alice\""));

    // bob signs in but gets no token, so serving fails with an IllegalStateException naming his
    // login rather than an error status.
    final SUser bob = fixture.host.getLogin().login("bob", "bob");
    try {
      fixture.serve(PluginFixture.request("GET", "/hubPlugin/~hub/api/rest/users/me", bob));
      fail("a user without a token was proxied");
    } catch (IllegalStateException e) {
      assertEquals("Failed to get access token for the user: bob", e.getMessage());
    }
  }
}
