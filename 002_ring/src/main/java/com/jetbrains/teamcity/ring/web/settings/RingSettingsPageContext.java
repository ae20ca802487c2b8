package com.jetbrains.teamcity.ring.web.settings;

import javax.servlet.http.HttpServletRequest;

import jetbrains.buildServer.controllers.AuthorizationInterceptor;
import jetbrains.buildServer.controllers.BaseController;
import jetbrains.buildServer.controllers.RequestPermissionsChecker;
import jetbrains.buildServer.serverSide.auth.AccessDeniedException;
import jetbrains.buildServer.serverSide.auth.AuthorityHolder;
import jetbrains.buildServer.serverSide.auth.Permission;
import jetbrains.buildServer.web.openapi.PagePlaces;
import jetbrains.buildServer.web.openapi.PluginDescriptor;
import jetbrains.buildServer.web.openapi.WebControllerManager;

import org.jetbrains.annotations.NotNull;

/**
 * What the pages of the accounts server settings share: where their tabs go, the plug-in's
 * resources, and registering their endpoints. Every endpoint is open only to users who may change
 * the server settings.
 */
public class RingSettingsPageContext {
  @NotNull private static final String DEFAULT_ACCESS_DENIED_MESSAGE = "You do not have permissions to change the accounts server settings";

  @NotNull private final PagePlaces myPagePlaces;
  @NotNull private final PluginDescriptor myPluginDescriptor;
  @NotNull private final WebControllerManager myWebControllerManager;
  @NotNull private final AuthorizationInterceptor myAuthorizationInterceptor;

  public RingSettingsPageContext(@NotNull PagePlaces pagePlaces,
                                 @NotNull PluginDescriptor pluginDescriptor,
                                 @NotNull WebControllerManager webControllerManager,
                                 @NotNull AuthorizationInterceptor authorizationInterceptor) {
    myPagePlaces = pagePlaces;
    myPluginDescriptor = pluginDescriptor;
    myWebControllerManager = webControllerManager;
    myAuthorizationInterceptor = authorizationInterceptor;
  }

  @NotNull
  public PagePlaces getPagePlaces() {
    return myPagePlaces;
  }

  /**
   * The path of a resource of the plug-in, given relative to its resources folder.
   */
  @NotNull
  public String getResourcePath(@NotNull String relativePath) {
    return myPluginDescriptor.getPluginResourcesPath(relativePath);
  }

  /**
   * Uses the default message about changing accounts server settings.
   */
  public void registerController(@NotNull String path, @NotNull BaseController controller) {
    registerController(path, DEFAULT_ACCESS_DENIED_MESSAGE, controller);
  }

  /**
   * @param accessDeniedMessage what a user without the permission is told
   */
  public void registerController(@NotNull String path, @NotNull final String accessDeniedMessage, @NotNull BaseController controller) {
    // The checker is added before the controller, so no request reaches the controller before its
    // check is in place. Both calls must use the same path.
    myAuthorizationInterceptor.addPathBasedPermissionsChecker(path, new RequestPermissionsChecker() {
      @Override
      public void checkPermissions(@NotNull AuthorityHolder authorityHolder, @NotNull HttpServletRequest request) throws AccessDeniedException {
        // Only the global permission counts; the same permission granted in a single project is
        // not enough.
        if (!authorityHolder.isPermissionGrantedGlobally(Permission.CHANGE_SERVER_SETTINGS)) {
          throw new AccessDeniedException(authorityHolder, accessDeniedMessage);
        }
      }
    });
    myWebControllerManager.registerController(path, controller);
  }
}
