package com.jetbrains.teamcity.ring.jobs;

import com.jetbrains.teamcity.ring.HubStatusProvider;
import com.jetbrains.teamcity.ring.RingId;
import com.jetbrains.teamcity.ring.RingSettingsImpl;
import com.jetbrains.teamcity.ring.auth.RingLoginModuleDescriptor;

import java.io.File;
import java.net.URI;
import java.net.URLDecoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.web.util.SessionUser;

import org.junit.rules.ExternalResource;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.servlet.ModelAndView;

import stubs.accounts.AccountsServer;
import stubs.host.Host;

/**
 * The plug-in as the host builds it from its Spring descriptor, with the host's in-memory services,
 * and a running accounts server stand-in with its default seed.
 */
public class PluginFixture extends ExternalResource {
  /** The seed's service for this server, trusted by the accounts server. */
  static final String SERVICE_ID = "3c9e1a52-7b4d-4f0e-8a61-5d2b9c7e4f10";
  /**
   * Sent with SERVICE_ID both by connect() and by accessToken(), so the plug-in and the tests
   * authenticate as the same service.
   */
  static final String SERVICE_SECRET = "ci-secret";
  static final String ALICE_ID = "4a8c2e6b-0d1f-4e3a-9b5c-7d9f1a3b5cb1";
  static final String BOB_ID = "3b7d1f5c-9e2a-4d4b-8c6e-0a2c4e6a8cc1";
  static final String GUEST_ID = "6c2e0a4b-8d7f-4b1a-a5c3-d9e1f3b5c7a1";
  static final String DEVELOPERS_ID = "8f6e4d2c-0b9a-4876-a543-210fedcba941";
  /**
   * request() builds requests for the same scheme, host and port, so change the two together.
   */
  static final String ROOT_URL = "http://127.0.0.1:8111";

  AccountsServer accounts;
  Host host;

  @Override
  protected void before() throws Throwable {
    // The accounts server is started first and stopped last, because the host is pointed at it.
    // Its URL is always read back with url() rather than built from a port.
    accounts = new AccountsServer(0).start();
    host = new Host(ROOT_URL).start();
  }

  @Override
  protected void after() {
    if (host != null) host.stop();
    if (accounts != null) accounts.stop();
  }

  RingSettingsImpl settings() {
    return host.getBean(RingSettingsImpl.class);
  }

  /**
   * Points the plug-in at the accounts server with the seed's service, as an administrator would, and
   * forgets the status the host's first run cached before there was a URL (as the General tab does on saving).
   */
  PluginFixture connect() throws Exception {
    // Runs as the admin because the settings refuse users without permission to change them, as
    // SettingsPermissionTest shows.
    asAdmin(() -> {
      settings().setBaseUrl(accounts.url());
      settings().setServiceCredentials(RingId.createFrom(SERVICE_ID), SERVICE_SECRET);
      return null;
    });
    host.getBean(HubStatusProvider.class).resetHubStatusCache();
    return this;
  }

  /** An access token of the accounts server for the user, issued to this server's service. */
  String accessToken(String login, String password) throws Exception {
    // Uses the plug-in's own client, so the token comes from whichever accounts server the
    // settings point at. Call this after connect(). The login and password go straight to the
    // accounts server, with no browser round trip.
    return settings().getHubClient().getOAuthClient().resourceOwnerFlow()
                     .clientId(SERVICE_ID).clientSecret(SERVICE_SECRET)
                     .username(login).password(password).scope(SERVICE_ID)
                     .build().getRawToken();
  }

  /** Configures the plug-in's single sign-on module with the setting, as an administrator editing the host's auth settings. */
  void setForceHttpAuth(boolean force) throws Exception {
    // Rewrites the whole file, so the login module entry is written again together with the single
    // sign-on entry.
    Files.write(new File(host.getConfigDir(), "_auth/hub.xml").toPath(),
                ("<auth-modules>\n" +
                 "  <auth-module type=\"HubLoginModule\"/>\n" +
                 "  <auth-module type=\"HubSsoAuthScheme\"><property name=\"forceHttpAuth\" value=\"" + force + "\"/></auth-module>\n" +
                 "</auth-modules>\n").getBytes(StandardCharsets.UTF_8));
    // Without the reload the host keeps the modules it read before the file changed.
    host.getLoginConfiguration().reload();
  }

  <T> T asAdmin(Callable<T> action) throws Exception {
    // Returns whatever the action returns. Callers with nothing to return give back null.
    return host.runAs(host.getAdmin(), action);
  }

  /**
   * Signs in through JAAS with the login module and the options of the plug-in's login module type,
   * plus the given module settings.
   */
  Subject jaasLogin(final String username, final String password, String... settings) throws LoginException {
    final RingLoginModuleDescriptor type = host.getBean(RingLoginModuleDescriptor.class);
    // The options are copied, so the extra settings never change the descriptor's own options.
    final Map<String, Object> options = new HashMap<String, Object>(type.getOptions());
    // The settings are name/value pairs, and a given name overrides the type's option. An odd
    // trailing element is ignored: ("a", "1", "b") adds only a=1.
    for (int i = 0; i + 1 < settings.length; i += 2) {
      options.put(settings[i], settings[i + 1]);
    }
    // The same single entry is returned for every name. It is REQUIRED, so a refusal by the module
    // fails the whole login.
    final Configuration configuration = new Configuration() {
      @Override
      public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
        return new AppConfigurationEntry[]{
          new AppConfigurationEntry(type.getLoginModuleClass().getName(), AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options)};
      }
    };
    final Subject subject = new Subject();
    // Callbacks other than name and password are skipped instead of rejected.
    final LoginContext context = new LoginContext(type.getName(), subject, callbacks -> {
      for (Callback callback : callbacks) {
        if (callback instanceof NameCallback) ((NameCallback)callback).setName(username);
        if (callback instanceof PasswordCallback) ((PasswordCallback)callback).setPassword(password.toCharArray());
      }
    }, configuration);
    // Throws on refusal. SignInRulesTest expects a TeamCityLoginException here.
    context.login();
    return subject;
  }

  /** A request to this server, as a browser at its root URL sends it. */
  static MockHttpServletRequest request(String method, String path) {
    final MockHttpServletRequest request = new MockHttpServletRequest(method, path);
    request.setScheme("http");
    request.setServerName("127.0.0.1");
    request.setServerPort(8111);
    // Each request gets a fresh session, so nothing carries over between requests through the
    // session.
    request.setSession(new MockHttpSession());
    return request;
  }

  static MockHttpServletRequest request(String method, String path, SUser user) {
    final MockHttpServletRequest request = request(method, path);
    SessionUser.setUser(request, user);
    return request;
  }

  /** Serves the request as the host does: its user, the permission checks of the path, then the controller. */
  Served serve(MockHttpServletRequest request) throws Exception {
    final MockHttpServletResponse response = new MockHttpServletResponse();
    final ModelAndView view = host.getRequests().handle(request, response);
    return new Served(response, view);
  }

  /**
   * Signs in on the accounts server's sign-in page the URL opens, as a browser posting its form:
   * where the accounts server sends the browser next.
   */
  static String signInAtAccountsServer(String signInPageUrl, String login, String password) throws Exception {
    // Redirects are not followed, so the answer is the first Location and not the page it leads
    // to. The login and password are sent unencoded, so they must not contain &, = or %.
    final HttpResponse<String> response = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NEVER).build().send(
      HttpRequest.newBuilder(URI.create(signInPageUrl))
                 .header("Content-Type", "application/x-www-form-urlencoded")
                 .POST(HttpRequest.BodyPublishers.ofString("login=" + login + "&password=" + password))
                 .build(),
      HttpResponse.BodyHandlers.ofString());
    // With no Location, the failure shows the status and the body the accounts server sent
    // instead.
    return response.headers().firstValue("Location").orElseThrow(() -> new AssertionError(response.statusCode() + " " + response.body()));
  }

  /** The query parameters of a URL. */
  static Map<String, String> queryParameters(String url) {
    final Map<String, String> result = new HashMap<String, String>();
    // The raw query is split before decoding, so an encoded & or = inside a value stays in that
    // value. Example: "?x=1&cb=%2Fp%3Fq%3D2" gives x=1 and cb=/p?q=2. A URL without a query, or a
    // pair without '=', throws. A repeated name keeps its last value.
    for (String pair : URI.create(url).getRawQuery().split("&")) {
      final int eq = pair.indexOf('=');
      result.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
    }
    return result;
  }

  static class Served {
    final MockHttpServletResponse response;
    final ModelAndView view;

    Served(MockHttpServletResponse response, ModelAndView view) {
      this.response = response;
      this.view = view;
    }

    String body() throws Exception {
      return response.getContentAsString();
    }
  }
}
