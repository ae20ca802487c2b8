/*
 * Renders a page listing the Hub services registered for one application name, using the current
 * user's stored Hub OAuth token. The handler first requires the applicationName parameter. It then
 * does one of three things: reports that a token was just obtained, queries Hub with the first
 * unexpired token, or asks for a new token. Every path after the early returns also puts a URL
 * into the view that starts the token flow and comes back here. A token that Hub rejects is
 * removed from storage, so the next request asks for a fresh one.
 */
package com.jetbrains.teamcity.ring.web.oauth;

import com.intellij.hub.auth.oauth2.consumer.OneTimeTokenHolder;
import com.intellij.hub.auth.oauth2.token.AccessToken;
import com.jetbrains.teamcity.ring.RingSettingsEx;

import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.NotAuthorizedException;
import javax.ws.rs.WebApplicationException;

import jetbrains.buildServer.controllers.BaseController;
import jetbrains.buildServer.controllers.SimpleView;
import jetbrains.buildServer.serverSide.oauth.OAuthToken;
import jetbrains.buildServer.serverSide.oauth.OAuthTokensStorage;
import jetbrains.buildServer.web.openapi.PluginDescriptor;
import jetbrains.buildServer.web.openapi.WebControllerManager;
import jetbrains.buildServer.web.util.SessionUser;
import jetbrains.buildServer.web.util.WebUtil;
import jetbrains.jetpass.client.accounts.Partial;
import jetbrains.jetpass.client.accounts.ServiceClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.web.servlet.ModelAndView;

public class AvailableApplicationsController extends BaseController {
  @NotNull private final OAuthTokensStorage myOAuthTokensStorage;
  @NotNull private final RingSettingsEx myRingSettings;
  @NotNull private final PluginDescriptor myPluginDescriptor;

  public AvailableApplicationsController(@NotNull OAuthTokensStorage oAuthTokensStorage,
                                         @NotNull RingSettingsEx ringSettings,
                                         @NotNull PluginDescriptor pluginDescriptor,
                                         @NotNull WebControllerManager controllerManager) {
    myOAuthTokensStorage = oAuthTokensStorage;
    myRingSettings = ringSettings;
    myPluginDescriptor = pluginDescriptor;
    // Registering this controller routes requests for this path to doHandle.
    controllerManager.registerController("/hubPlugin/applications.html", this);
  }

  @Nullable
  @Override
  protected ModelAndView doHandle(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response) throws Exception {
    // Without applicationName, a plain text message is returned instead of the JSP.
    String applicationName = request.getParameter("applicationName");
    if (applicationName == null) {
      return SimpleView.createTextView("Parameter \"applicationName\" is not specified");
    }

    ModelAndView mv = new ModelAndView(myPluginDescriptor.getPluginResourcesPath("oauth/availableApplications.jsp"));

    // When the token flow redirects back with tokenObtained, the view gets only this error code,
    // with no services and no accessTokenUrl.
    if (request.getParameter("tokenObtained") != null) {
      mv.getModel().put("errorCode", "tokenObtained");
      return mv;
    }

    // The token chosen depends on the iteration order of the stored set, because the first
    // unexpired one wins.
    OAuthToken token = findExistingToken(request);
    if (token != null) {
      try {
        AccessToken hubAccessToken = AccessToken.decode(token.getAccessToken());
        ServiceClient serviceClient = myRingSettings.getHubClient().getAccountsClient(new OneTimeTokenHolder(hubAccessToken)).getServiceClient();
        // For applicationName=Foo the filter query is "applicationName:Foo". topAll asks for every
        // match, sorted by name, and the Partial limits each service to its id, home URL and name.
        ServiceClient.Page page = serviceClient.getServicePage(
          ServiceClient.filter().query("applicationName:" + applicationName).topAll().orderBy("name"),
          Partial.service(
            Partial.Service.ID,
            Partial.Service.HOME_URL,
            Partial.Service.NAME
          )
        );
        mv.getModel().put("services", page.getItems());
        mv.getModel().put("applicationName", applicationName);
      } catch (WebApplicationException e) {
        // NotAuthorizedException means Hub refused the token. Deleting it keeps findExistingToken
        // from returning it again. Exceptions that are not WebApplicationException are not caught
        // here and leave doHandle.
        if (e instanceof NotAuthorizedException) {
          myOAuthTokensStorage.removeToken("JETBRAINS_HUB_ID", token.getAccessToken());
          mv.getModel().put("errorCode", "newTokenRequired");
        }
        else {
          mv.getModel().put("errorCode", "unknownError");
          mv.getModel().put("errorMessage", e.getMessage());
        }
      }
    }
    else {
      mv.getModel().put("errorCode", "newTokenRequired");
    }

    // The callback returns to this page with tokenObtained=true and the same application name.
    String callbackUrl = request.getContextPath() + "/hubPlugin/applications.html?tokenObtained=true&applicationName=" + WebUtil.encode(applicationName);
    mv.getModel().put("accessTokenUrl", request.getContextPath() + "/hubPlugin/accessToken.html?action=obtainToken&callbackUrl=" + WebUtil.encode(callbackUrl));
    return mv;
  }

  @Nullable
  private OAuthToken findExistingToken(@NotNull HttpServletRequest request) {
    // Looks up the session user's tokens under the Hub key, skips expired ones and returns null
    // when none is left.
    Set<OAuthToken> OAuthTokens = myOAuthTokensStorage.getUserTokens("JETBRAINS_HUB_ID", SessionUser.getUser(request));
    for (OAuthToken token : OAuthTokens) {
      if (!token.isExpired()) {
        return token;
      }
    }
    return null;
  }
}
