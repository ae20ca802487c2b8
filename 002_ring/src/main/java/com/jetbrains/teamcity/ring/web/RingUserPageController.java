/*
 * Serves a Hub user link. It resolves the Hub ID to a TeamCity user through the principal creator
 * and redirects to that user's admin edit page. Before the handler runs, a path-based checker lets
 * through only callers who hold the global permission to view user profiles. A missing ID, a
 * lookup failure and an unknown user each end in a plain message view instead of a redirect.
 */
package com.jetbrains.teamcity.ring.web;

import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.teamcity.ring.RingConstants;
import com.jetbrains.teamcity.ring.RingId;
import com.jetbrains.teamcity.ring.auth.ServerPrincipalCreator;

import java.util.Collections;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jetbrains.buildServer.controllers.AuthorizationInterceptor;
import jetbrains.buildServer.controllers.BaseController;
import jetbrains.buildServer.controllers.RequestPermissionsChecker;
import jetbrains.buildServer.serverSide.SBuildServer;
import jetbrains.buildServer.serverSide.auth.AccessDeniedException;
import jetbrains.buildServer.serverSide.auth.AuthorityHolder;
import jetbrains.buildServer.serverSide.auth.Permission;
import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.web.openapi.WebControllerManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

public class RingUserPageController extends BaseController {

  @NotNull private static final Logger LOG = RingConstants.LOG;
  @NotNull private static final String PATH = "/hubPlugin" + "/user.html";
  @NotNull private static final String ID_PARAM = "id";

  @NotNull private final ServerPrincipalCreator myServerPrincipalCreator;

  public RingUserPageController(@NotNull SBuildServer server,
                                @NotNull WebControllerManager webControllerManager,
                                @NotNull ServerPrincipalCreator serverPrincipalCreator,
                                @NotNull AuthorizationInterceptor authorizationInterceptor) {
    super(server);
    myServerPrincipalCreator = serverPrincipalCreator;
    // Checks the permission globally, not per project. A caller without it is refused with an
    // access denied error.
    RequestPermissionsChecker permissionsChecker = new RequestPermissionsChecker() {
      public void checkPermissions(@NotNull final AuthorityHolder authorityHolder, @NotNull final HttpServletRequest request) throws AccessDeniedException {
        if (!authorityHolder.isPermissionGrantedGlobally(Permission.VIEW_USER_PROFILE))
          throw new AccessDeniedException(authorityHolder, "You have no permissions to view user profile");
      }
    };
    authorizationInterceptor.addPathBasedPermissionsChecker(PATH, permissionsChecker);
    webControllerManager.registerController(PATH, this);
  }

  /**
   * Link template with a ":id" placeholder: "/hubPlugin/user.html?id=:id".
   */
  @NotNull
  public static String getRingUserUriPattern() {
    return PATH + "?" + ID_PARAM + "=:" + ID_PARAM;
  }

  @Nullable
  @Override
  protected ModelAndView doHandle(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response) throws Exception {
    RingId ringId = RingId.createFrom(request.getParameter(ID_PARAM));
    if (ringId == null) {
      return simpleView("Hub user ID is not specified");
    }

    SUser teamCityUser;
    try {
      // Only the Hub ID is passed, with an empty attribute map. The user is the second element of
      // the returned pair and may be null.
      teamCityUser = myServerPrincipalCreator.getServerPrincipal(Collections.emptyMap(), ringId).getSecond();
    } catch (Exception e) {
      final String message = "Failed to get server principal: " + e;
      LOG.warn(message);
      LOG.debug(message, e);
      return simpleView("Some error occurred, see server logs for details");
    }

    if (teamCityUser == null) {
      return simpleView("User not found");
    }

    // The redirect keeps the request's context path and selects the user by numeric ID.
    return new ModelAndView(new RedirectView(request.getContextPath() + "/admin/editUser.html?init=1&userId=" + teamCityUser.getId()));
  }
}
