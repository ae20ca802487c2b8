package com.jetbrains.teamcity.ring.jobs;

import java.util.List;
import java.util.Map;

import jetbrains.buildServer.controllers.actions.LogoutPageProvider;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.servlet.view.RedirectView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * While single sign-on forces HTTP authentication, logging out leads to the accounts server's
 * sign-in page, which asks for credentials again; otherwise the host's own logout page is used.
 */
public class LogoutTest {
  @Rule public final PluginFixture fixture = new PluginFixture();

  @Test
  public void logoutGoesThroughAccountsServerWhileForced() throws Exception {
    fixture.connect();
    // Without forced HTTP authentication the plug-in adds no logout page, so the host's own is
    // used.
    assertTrue(fixture.host.getExtensionHolder().getExtensions(LogoutPageProvider.class).isEmpty());

    fixture.setForceHttpAuth(true);
    final List<LogoutPageProvider> providers = fixture.host.getExtensionHolder().getExtensions(LogoutPageProvider.class);
    assertEquals(1, providers.size());
    final String logoutUrl = providers.get(0).getLogoutUrl(PluginFixture.request("GET", "/logout.html"));
    assertTrue(logoutUrl, logoutUrl.startsWith(fixture.accounts.url() + "/api/rest/oauth2/auth?"));
    final Map<String, String> parameters = PluginFixture.queryParameters(logoutUrl);
    // request_credentials=required makes the accounts server ask for credentials again even if the
    // browser is still signed in there.
    assertEquals("required", parameters.get("request_credentials"));
    assertEquals(PluginFixture.SERVICE_ID, parameters.get("client_id"));
    // The way back is the plug-in's login callback under the server root.
    assertEquals(PluginFixture.ROOT_URL + "/hubPlugin/login.html", parameters.get("redirect_uri"));

    // signing in there again comes back without a state: a new sign-in with a state is started
    final String back = PluginFixture.signInAtAccountsServer(logoutUrl, "alice", "alice");
    // This callback has a code but no state, so it signs nobody in; it is sent to a new sign-in
    // that carries a state.
    final MockHttpServletRequest callback = PluginFixture.request("GET", "/hubPlugin/login.html");
    callback.addParameter("code", PluginFixture.queryParameters(back).get("code"));
    final String again = ((RedirectView)fixture.serve(callback).view.getView()).getUrl();
    assertTrue(again, again.startsWith(fixture.accounts.url() + "/api/rest/oauth2/auth?") && PluginFixture.queryParameters(again).containsKey("state"));

    fixture.setForceHttpAuth(false);
    // Switching forcing off removes the logout page again.
    assertTrue(fixture.host.getExtensionHolder().getExtensions(LogoutPageProvider.class).isEmpty());
  }
}
