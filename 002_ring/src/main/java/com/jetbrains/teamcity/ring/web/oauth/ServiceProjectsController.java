/*
 * Renders a page listing the resources that belong to projects within a single Hub service, where
 * the service is selected by a caller-supplied query. It follows the same token flow as the
 * applications page: required parameter, tokenObtained shortcut, lookup of an unexpired Hub token,
 * then a URL that restarts the flow. The service query is passed to Hub unchanged. Its result must
 * contain at most one service. That service's project-bound resources are then sorted by name for
 * the view.
 */
package com.jetbrains.teamcity.ring.web.oauth;

import com.intellij.hub.auth.oauth2.consumer.OneTimeTokenHolder;
import com.intellij.hub.auth.oauth2.token.AccessToken;
import com.jetbrains.teamcity.ring.RingSettingsEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.NotAuthorizedException;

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
import jetbrains.jetpass.rest.dto.ResourceJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.web.servlet.ModelAndView;

public class ServiceProjectsController extends BaseController {
  @NotNull private final OAuthTokensStorage myOAuthTokensStorage;
  @NotNull private final RingSettingsEx myRingSettings;
  @NotNull private final PluginDescriptor myPluginDescriptor;

  public ServiceProjectsController(@NotNull OAuthTokensStorage oAuthTokensStorage,
                                   @NotNull RingSettingsEx ringSettings,
                                   @NotNull PluginDescriptor pluginDescriptor,
                                   @NotNull WebControllerManager controllerManager) {
    myOAuthTokensStorage = oAuthTokensStorage;
    myRingSettings = ringSettings;
    myPluginDescriptor = pluginDescriptor;
    controllerManager.registerController("/hubPlugin/serviceProjects.html", this);
  }

  @Nullable
  @Override
  protected ModelAndView doHandle(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response) throws Exception {
    // The value is used as the full Hub filter query, with no prefix added.
    String query = request.getParameter("serviceQuery");
    if (query == null) {
      return SimpleView.createTextView("Parameter \"serviceQuery\" is not specified");
    }

    ModelAndView mv = new ModelAndView(myPluginDescriptor.getPluginResourcesPath("oauth/serviceProjects.jsp"));

    // This early return skips the Hub call and the accessTokenUrl entry.
    if (request.getParameter("tokenObtained") != null) {
      mv.getModel().put("errorCode", "tokenObtained");
      return mv;
    }

    OAuthToken token = findExistingToken(request);
    if (token != null) {
      try {
        AccessToken hubAccessToken = AccessToken.decode(token.getAccessToken());
        ServiceClient serviceClient = myRingSettings.getHubClient().getAccountsClient(new OneTimeTokenHolder(hubAccessToken)).getServiceClient();
        // Each service comes back with only its id and its resources, and each resource with its
        // id, type, key, name and project id.
        ServiceClient.Page page = serviceClient.getServicePage(
          ServiceClient.filter().query(query),
          Partial.service(
            Partial.Service.ID,
            Partial.Service.RESOURCES(
              Partial.Resource.ID,
              Partial.Resource.TYPE,
              Partial.Resource.KEY,
              Partial.Resource.NAME,
              Partial.Resource.PROJECT(
                Partial.Project.ID
              )
            )
          )
        );
        // A match on two or more services throws a plain Exception, which the catch below reports
        // as unknownError with this message. No match is not an error, so the list simply stays
        // empty.
        if(page.getItems().size() > 1) throw new Exception("Found more than one service satisfying query: " + query);

        List<ResourceJSON> projectResources = new ArrayList<>();
        if(!page.getItems().isEmpty()) {
          // The resources may be null. Only resources with a project are kept. For example,
          // resource A with a project and B without one give [A].
          Iterable<ResourceJSON> resourcesIt = page.getItems().get(0).getResources();
          if(resourcesIt != null) {
            for (ResourceJSON rsc : resourcesIt) {
              if(rsc.getProject() != null) projectResources.add(rsc);
            }
          }
        }
        // Names are compared case-insensitively, so "beta" and "Alpha" sort as "Alpha", "beta". A
        // null name would throw inside the try and be reported as unknownError.
        Collections.sort(projectResources, new Comparator<ResourceJSON>() {
          @Override
          public int compare(ResourceJSON o1, ResourceJSON o2) {
            return o1.getName().compareToIgnoreCase(o2.getName());
          }
        });
        mv.getModel().put("projects", projectResources);
      } catch (Exception e) {
        if (e instanceof NotAuthorizedException) {
          // The refused token is removed so that the next visit requests a new one instead of
          // retrying it.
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
      // Without a usable token, no Hub call is made and the page is told to request one.
      mv.getModel().put("errorCode", "newTokenRequired");
    }

    // The query value is encoded here, and the complete callback URL is then encoded once more as
    // the "callbackUrl" parameter of the token request.
    String callbackUrl = request.getContextPath() + "/hubPlugin/serviceProjects.html?tokenObtained=true&serviceQuery=" + WebUtil.encode(query);
    mv.getModel().put("accessTokenUrl", request.getContextPath() + "/hubPlugin/accessToken.html?action=obtainToken&callbackUrl=" + WebUtil.encode(callbackUrl));
    return mv;
  }

  @Nullable
  private OAuthToken findExistingToken(@NotNull HttpServletRequest request) {
    // Tokens are stored per user under the Hub key. This returns the first unexpired one in set
    // order, or null.
    Set<OAuthToken> OAuthTokens = myOAuthTokensStorage.getUserTokens("JETBRAINS_HUB_ID", SessionUser.getUser(request));
    for (OAuthToken token : OAuthTokens) {
      if (!token.isExpired()) {
        return token;
      }
    }
    return null;
  }
}
