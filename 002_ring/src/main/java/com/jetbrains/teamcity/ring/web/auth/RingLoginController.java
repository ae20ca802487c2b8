package com.jetbrains.teamcity.ring.web.auth;

import com.intellij.hub.auth.OAuthException;
import com.intellij.hub.auth.oauth2.token.AccessToken;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.teamcity.ring.RingConstants;
import com.jetbrains.teamcity.ring.RingId;
import com.jetbrains.teamcity.ring.RingSettingsEx;
import com.jetbrains.teamcity.ring.auth.ServerPrincipalCreator;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jetbrains.buildServer.controllers.AuthorizationInterceptor;
import jetbrains.buildServer.controllers.BaseController;
import jetbrains.buildServer.serverSide.auth.AuthModule;
import jetbrains.buildServer.serverSide.auth.LoginConfiguration;
import jetbrains.buildServer.serverSide.auth.TeamCityLoginException;
import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.util.StringUtil;
import jetbrains.buildServer.web.openapi.WebControllerManager;
import jetbrains.buildServer.web.util.SessionUser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

/**
 * The page the accounts server sends the browser back to after signing in ("redirect URI" of the
 * code flow): exchanges the code for a token and signs in the server user the token's user maps to.
 * The code is only taken when the state sent back is the one the sign-in was started with in this
 * session (see {@link #createLoginUrl}).
 */
public class RingLoginController extends BaseController {
  @NotNull public static final String PATH = "/hubPlugin/login.html";

  @NotNull private static final Logger LOG = RingConstants.AUTH_LOG;
  /**
   * Set when a sign-in starts, and read and removed when the browser comes back.
   */
  @NotNull private static final String STATE_ATTRIBUTE = "hubPlugin.login.state";
  /**
   * Read once after a successful sign-in and then removed.
   */
  @NotNull private static final String RETURN_URL_ATTRIBUTE = "hubPlugin.login.returnUrl";

  @NotNull private final RingSettingsEx myRingSettings;
  @NotNull private final CodeFlowFactory myCodeFlowFactory;
  @NotNull private final ServerPrincipalCreator myServerPrincipalCreator;
  @NotNull private final LoginConfiguration myLoginConfiguration;

  public RingLoginController(@NotNull WebControllerManager webControllerManager,
                             @NotNull AuthorizationInterceptor authorizationInterceptor,
                             @NotNull RingSettingsEx ringSettings,
                             @NotNull CodeFlowFactory codeFlowFactory,
                             @NotNull ServerPrincipalCreator serverPrincipalCreator,
                             @NotNull LoginConfiguration loginConfiguration) {
    myRingSettings = ringSettings;
    myCodeFlowFactory = codeFlowFactory;
    myServerPrincipalCreator = serverPrincipalCreator;
    myLoginConfiguration = loginConfiguration;
    // the browser comes back here before anybody is signed in
    authorizationInterceptor.addPathNotRequiringAuth(PATH);
    webControllerManager.registerController(PATH, this);
  }

  /**
   * Starts a sign-in through the accounts server: the URL of its sign-in page. A new state is kept
   * in the session, and the browser comes back to returnUrl (the server's root when null).
   */
  @NotNull
  public static String createLoginUrl(@NotNull CodeFlowFactory codeFlowFactory,
                                      @NotNull HttpServletRequest request,
                                      @Nullable String returnUrl) throws IOException {
    // A new state is made on each call. Starting a second sign-in in the same session replaces the
    // first one's state, so only the latest can finish.
    final String state = StringUtil.generateUniqueHash();
    final HttpSession session = request.getSession(true);
    session.setAttribute(STATE_ATTRIBUTE, state);
    // With no return URL, the browser goes to the root of the web application.
    session.setAttribute(RETURN_URL_ATTRIBUTE, returnUrl == null ? request.getContextPath() + "/" : returnUrl);
    // The state is sent with the sign-in request, and the accounts server gives it back with the
    // code.
    return codeFlowFactory.createLoginFlow(request, state, false, CodeFlowFactory.OFFLINE_DEFAULT).getAuthUri().toASCIIString();
  }

  @Nullable
  @Override
  protected ModelAndView doHandle(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response) throws Exception {
    final String code = request.getParameter("code");
    // The accounts server's error parameter is shown when present.
    if (code == null) {
      return simpleView("Sign-in through the accounts server failed: " + StringUtil.notNullize(request.getParameter("error"), "no authorization code"));
    }
    // Does not create a session; without one no sign-in was started here.
    final HttpSession session = request.getSession(false);
    final String expectedState = session == null ? null : (String)session.getAttribute(STATE_ATTRIBUTE);
    if (expectedState == null) {
      if (request.getParameter("state") == null) {
        // Back from the sign-in page the logout flow leads to, which carries no state: the code is
        // not taken, a sign-in is started here instead, which the accounts server answers at once.
        return new ModelAndView(new RedirectView(createLoginUrl(myCodeFlowFactory, request, null)));
      }
      // A state came back but none is expected, so the code is not taken.
      return simpleView("Sign-in through the accounts server was not started in this session");
    }
    // a state is good for one sign-in only
    session.removeAttribute(STATE_ATTRIBUTE);

    // The state is removed before the exchange, so a failed exchange also needs a new sign-in.
    final SUser user;
    try {
      // The flow gets the expected state and compares it with the state sent back during the
      // exchange.
      final AccessToken accessToken = myCodeFlowFactory.createLoginFlow(request, expectedState, false, CodeFlowFactory.OFFLINE_DEFAULT)
                                                       .getCodeHandler()
                                                       .exchange(myRingSettings.getServiceSecret(), code, request.getParameter("state"))
                                                       .getToken();
      // The token is verified before any server user is looked up.
      myRingSettings.getRequestValidator().verify(accessToken);
      final RingId userRingId = RingId.createFrom(accessToken.getUser());
      if (userRingId == null) {
        return simpleView("Sign-in through the accounts server failed: the token has no user");
      }
      // The settings of the sign-on module are passed along; with no configured module they are an
      // empty map.
      user = myServerPrincipalCreator.getServerPrincipal(getSsoModuleProperties(), userRingId).getSecond();
    } catch (IllegalStateException e) {
      // the state sent back is not the one this session started with
      LOG.warn("Sign-in through the accounts server refused: " + e.getMessage());
      return simpleView("Sign-in through the accounts server failed: " + e.getMessage());
    } catch (OAuthException | TeamCityLoginException e) {
      LOG.info("Sign-in through the accounts server failed: " + e.getMessage());
      return simpleView("Sign-in through the accounts server failed: " + e.getMessage());
    } catch (RuntimeException e) {
      // IllegalStateException is also a RuntimeException, so it must stay caught above this catch.
      LOG.warnAndDebugDetails("Sign-in through the accounts server failed", e);
      return simpleView("Sign-in through the accounts server failed: " + e.getMessage());
    }

    // The user is signed in only after every check above has passed.
    SessionUser.setUser(request, user);
    final String returnUrl = (String)session.getAttribute(RETURN_URL_ATTRIBUTE);
    // The return URL is used for one sign-in only.
    session.removeAttribute(RETURN_URL_ATTRIBUTE);
    return new ModelAndView(new RedirectView(returnUrl == null ? request.getContextPath() + "/" : returnUrl));
  }

  /**
   * The settings of the configured single sign-on module (e.g. whether new users may be created).
   */
  @NotNull
  private Map<String, String> getSsoModuleProperties() {
    // Only the first configured module is used; any others are ignored.
    for (AuthModule<RingSsoAuthScheme> module : myLoginConfiguration.getConfiguredAuthModules(RingSsoAuthScheme.class)) {
      return module.getProperties();
    }
    return Collections.emptyMap();
  }
}
