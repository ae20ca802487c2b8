/*
 * Serves a Hub user group link. It reads the Hub ID from the request, looks up the matching
 * TeamCity group and redirects to that group's admin edit page. When the ID is absent or no group
 * matches, it shows a plain message instead. The controller registers itself under both the
 * current path and the older path, and both behave the same.
 */
package com.jetbrains.teamcity.ring.web;

import com.jetbrains.teamcity.ring.RingId;
import com.jetbrains.teamcity.ring.sync.accounts.RingIdManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jetbrains.buildServer.controllers.BaseController;
import jetbrains.buildServer.groups.SUserGroup;
import jetbrains.buildServer.serverSide.SBuildServer;
import jetbrains.buildServer.web.openapi.WebControllerManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

public class RingUserGroupPageController extends BaseController {

  @NotNull private static final String PATH = "/hubPlugin" + "/group.html";
  @NotNull private static final String DEPRECATED_PATH = "/ring" + "/group.html";
  @NotNull private static final String ID_PARAM = "id";

  @NotNull private final RingIdManager myRingIdManager;

  public RingUserGroupPageController(@NotNull SBuildServer server,
                                     @NotNull WebControllerManager webControllerManager,
                                     @NotNull RingIdManager ringIdManager
  ) {
    super(server);
    myRingIdManager = ringIdManager;
    webControllerManager.registerController(PATH, this);
    webControllerManager.registerController(DEPRECATED_PATH, this);
  }

  /**
   * Gives the link template with a ":id" placeholder, here "/hubPlugin/group.html?id=:id".
   */
  @NotNull
  public static String getRingUserGroupUriPattern() {
    return PATH + "?" + ID_PARAM + "=:" + ID_PARAM;
  }

  @Nullable
  @Override
  protected ModelAndView doHandle(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response) throws Exception {
    RingId ringId = RingId.createFrom(request.getParameter(ID_PARAM));
    if (ringId == null) {
      return simpleView("Hub user group ID is not specified");
    }

    SUserGroup userGroup = myRingIdManager.findUserGroupByRingId(ringId);

    if (userGroup == null) {
      return simpleView("User group not found");
    }

    // The redirect keeps the request's context path and selects the group by its key.
    return new ModelAndView(new RedirectView(request.getContextPath() + "/admin/editGroup.html?init=1&groupCode=" + userGroup.getKey()));
  }
}
