// Stands in for the host: the part of its web layer that serves a request to a plug-in's controller:
// who makes the request (session user, else HTTP authentication schemes), the permission checks of
// the path, then the controller registered for the path.
package stubs.host;

import java.io.IOException;
import java.util.Map;

import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jetbrains.buildServer.controllers.interceptors.auth.HttpAuthenticationResult;
import jetbrains.buildServer.controllers.interceptors.auth.HttpAuthenticationScheme;
import jetbrains.buildServer.serverSide.auth.AccessDeniedException;
import jetbrains.buildServer.serverSide.auth.AuthModule;
import jetbrains.buildServer.serverSide.auth.AuthorityHolder;
import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.web.util.SessionUser;
import jetbrains.buildServer.web.util.WebUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

public class HostRequests {
  @NotNull private final HostWebControllerManager myControllers;
  @NotNull private final HostAuthorizationInterceptor myAuthorizationInterceptor;
  @NotNull private final HostLoginConfiguration myLoginConfiguration;
  @NotNull private final HostLogin myLogin;
  @NotNull private final HostSecurityContext mySecurityContext;
  @NotNull private final HostUserModel myUserModel;

  public HostRequests(@NotNull HostWebControllerManager controllers, @NotNull HostAuthorizationInterceptor authorizationInterceptor,
                      @NotNull HostLoginConfiguration loginConfiguration, @NotNull HostLogin login,
                      @NotNull HostSecurityContext securityContext, @NotNull HostUserModel userModel) {
    myControllers = controllers;
    myAuthorizationInterceptor = authorizationInterceptor;
    myLoginConfiguration = loginConfiguration;
    myLogin = login;
    mySecurityContext = securityContext;
    myUserModel = userModel;
  }

  /**
   * The user of the session. Without one, each configured HTTP authentication scheme is asked in
   * order; the first result's principal gives the user, kept in the session if the result says so
   * (a principal with an empty name authenticates the request without any user). Without any, the
   * guest user when guest login is allowed, else nobody. A scheme that answered the request itself
   * (unauthenticated result) ends the request.
   */
  @NotNull
  public Authentication authenticate(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response) throws IOException {
    final SUser sessionUser = SessionUser.getUser(request);
    if (sessionUser != null) return new Authentication(sessionUser, true, false);
    for (AuthModule<HttpAuthenticationScheme> module : myLoginConfiguration.getConfiguredAuthModules(HttpAuthenticationScheme.class)) {
      final HttpAuthenticationResult result = module.getType().processAuthenticationRequest(request, response, module.getProperties());
      if (result == null) continue;
      if (!result.isAuthenticated()) return new Authentication(null, false, true);
      if (result.getPrincipal().getName().isEmpty()) return new Authentication(null, true, false);
      try {
        final SUser user = myLogin.getUser(result.getPrincipal());
        if (result.isStoreInSession()) SessionUser.setUser(request, user); else SessionUser.setRequestUser(request, user);
        return new Authentication(user, true, false);
      } catch (LoginException e) {
        return new Authentication(null, false, false);
      }
    }
    if (!myLoginConfiguration.isGuestLoginAllowed()) return new Authentication(null, false, false);
    final SUser guest = myUserModel.getGuestUser();
    SessionUser.setRequestUser(request, guest);
    return new Authentication(guest, true, false);
  }

  /**
   * Serves the request with the controller registered for its path, acting for the request's user.
   * Answers 404 when no controller has the path, 403 when a permission check refuses, and, when the
   * path needs a signed-in user and there is none, sends a browser's page request to the login page
   * and answers others 401. The view the controller returns (null: the response is written) is
   * handed back for rendering.
   */
  @Nullable
  public ModelAndView handle(@NotNull final HttpServletRequest request, @NotNull final HttpServletResponse response) throws Exception {
    final String path = WebUtil.getPathWithoutContext(request);
    final Controller controller = myControllers.findController(path);
    if (controller == null) {
      response.sendError(HttpServletResponse.SC_NOT_FOUND, "No controller for " + path);
      return null;
    }
    final Authentication authentication = authenticate(request, response);
    if (authentication.isAnswered()) return null;
    if (!authentication.isAuthenticated() && myAuthorizationInterceptor.isAuthRequired(path)) {
      sendToLogin(request, response);
      return null;
    }
    final AuthorityHolder holder = getAuthorityHolder(authentication.getUser());
    return mySecurityContext.runAs(holder, () -> {
      try {
        myAuthorizationInterceptor.checkPermissions(path, holder, request);
      } catch (AccessDeniedException e) {
        response.sendError(HttpServletResponse.SC_FORBIDDEN, e.getMessage());
        return null;
      }
      return controller.handleRequest(request, response);
    });
  }

  /**
   * A GET that accepts HTML goes to the login page, which returns to it; other requests get 401.
   */
  public static void sendToLogin(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response) throws IOException {
    final String accept = request.getHeader("Accept");
    if ("GET".equalsIgnoreCase(request.getMethod()) && accept != null && accept.contains("text/html")) {
      final String returnUrl = request.getRequestURI() + (request.getQueryString() == null ? "" : "?" + request.getQueryString());
      response.sendRedirect(request.getContextPath() + HostWebLoginModel.LOGIN_PATH + "?returnUrl=" + WebUtil.encode(returnUrl));
    } else {
      response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Authentication required");
    }
  }

  @NotNull
  public static AuthorityHolder getAuthorityHolder(@Nullable SUser user) {
    return user == null ? HostSecurityContext.ANONYMOUS : user;
  }

  /**
   * The model a view gets: the controller's, as request attributes are put.
   */
  public static void exposeModel(@NotNull Map<String, ?> model, @NotNull HttpServletRequest request) {
    for (Map.Entry<String, ?> entry : model.entrySet()) {
      request.setAttribute(entry.getKey(), entry.getValue());
    }
  }

  /**
   * Who makes a request, whether it is authenticated (a user, or a scheme that let it pass without
   * one), or that an authentication scheme already answered it.
   */
  public static class Authentication {
    @Nullable private final SUser myUser;
    private final boolean myAuthenticated;
    private final boolean myAnswered;

    Authentication(@Nullable SUser user, boolean authenticated, boolean answered) {
      myUser = user;
      myAuthenticated = authenticated;
      myAnswered = answered;
    }

    @Nullable
    public SUser getUser() {
      return myUser;
    }

    public boolean isAuthenticated() {
      return myAuthenticated;
    }

    public boolean isAnswered() {
      return myAnswered;
    }
  }
}
