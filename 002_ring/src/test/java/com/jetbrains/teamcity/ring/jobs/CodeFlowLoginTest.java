/*
 * Drives the authorization-code sign-in the way a browser would. The login page extension supplies
 * the link, signInAtAccountsServer follows it and returns the URL the accounts server sends back
 * to, and the code and state from that URL are replayed to /hubPlugin/login.html. Only a callback
 * carrying the session that started the flow is expected to sign in; a callback with a fresh
 * session is expected to leave no user. The second test expects forced HTTP authentication to send
 * an unauthenticated page straight to the accounts server, and expects the callback to return the
 * browser to that page.
 */
package com.jetbrains.teamcity.ring.jobs;

import com.jetbrains.teamcity.ring.web.auth.RingLoginPageExtension;

import java.util.HashMap;
import java.util.Map;

import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.web.util.SessionUser;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.servlet.view.RedirectView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The link under the login form leads to the accounts server's sign-in page; coming back with
 * the code to /hubPlugin/login.html signs the browser's session in as the linked server user. A
 * code coming back to another session is refused.
 */
public class CodeFlowLoginTest {
  @Rule public final PluginFixture fixture = new PluginFixture();

  @Test
  public void signsInThroughAccountsServerPage() throws Exception {
    fixture.connect();
    // The login page request's session is the one that starts the flow, and the successful
    // callback reuses it.
    final MockHttpServletRequest loginPage = PluginFixture.request("GET", "/login.html");
    final RingLoginPageExtension link = fixture.host.getBean(RingLoginPageExtension.class);
    assertTrue(link.isAvailable(loginPage));
    final Map<String, Object> model = new HashMap<String, Object>();
    // fillModel puts the sign-in link under "loginUrl", which the next step follows.
    link.fillModel(model, loginPage);

    final String back = PluginFixture.signInAtAccountsServer((String)model.get("loginUrl"), "alice", "alice");
    // The accounts server must send the browser back to this server's login.html with a query
    // string, built from ROOT_URL.
    assertTrue(back, back.startsWith(PluginFixture.ROOT_URL + "/hubPlugin/login.html?"));
    final Map<String, String> answer = PluginFixture.queryParameters(back);

    // This callback has its own fresh session, so it carries the right code and state but not the
    // session that started the flow.
    final MockHttpServletRequest otherSession = callback(answer);
    fixture.serve(otherSession);
    assertNull(SessionUser.getUser(otherSession));

    final MockHttpServletRequest callback = callback(answer);
    // Sharing the login page's session is what lets this same answer sign in where the fresh
    // session did not.
    callback.setSession(loginPage.getSession());
    final PluginFixture.Served served = fixture.serve(callback);
    // With no page to return to, the browser is sent to the root path.
    assertEquals("/", ((RedirectView)served.view.getView()).getUrl());
    final SUser user = SessionUser.getUser(callback);
    assertEquals("alice", user.getUsername());
  }

  @Test
  public void forcedSignInSendsBrowserThereAndBack() throws Exception {
    fixture.connect();
    // With forced HTTP authentication on, an unauthenticated page request is expected to be
    // redirected to sign in instead of being shown.
    fixture.setForceHttpAuth(true);
    final MockHttpServletRequest page = PluginFixture.request("GET", "/hubPlugin/group.html");
    page.setQueryString("id=x");
    // Accept text/html makes the request look like a browser's page request, and the query string
    // id=x must survive the round trip.
    page.addHeader("Accept", "text/html");
    final PluginFixture.Served served = fixture.serve(page);
    final String signInPage = served.response.getRedirectedUrl();
    // The redirect goes straight to the accounts server's OAuth 2 authorization endpoint, not to
    // this server's login page.
    assertTrue(signInPage, signInPage.startsWith(fixture.accounts.url() + "/api/rest/oauth2/auth?"));

    final MockHttpServletRequest callback = callback(PluginFixture.queryParameters(PluginFixture.signInAtAccountsServer(signInPage, "alice", "alice")));
    callback.setSession(page.getSession());
    // After signing in, the browser returns to the original path with its query,
    // "/hubPlugin/group.html?id=x".
    assertEquals("/hubPlugin/group.html?id=x", ((RedirectView)fixture.serve(callback).view.getView()).getUrl());
    assertEquals("alice", SessionUser.getUser(callback).getUsername());
  }

  /**
   * Builds a callback with the answer's code and state and no session set; callers attach a
   * session when they need one.
   */
  private static MockHttpServletRequest callback(Map<String, String> answer) {
    final MockHttpServletRequest request = PluginFixture.request("GET", "/hubPlugin/login.html");
    request.addParameter("code", answer.get("code"));
    request.addParameter("state", answer.get("state"));
    return request;
  }
}
