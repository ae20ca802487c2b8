package com.jetbrains.teamcity.ring.web.settings.project;

import com.jetbrains.teamcity.ring.RingAccountsClientProvider;
import com.jetbrains.teamcity.ring.RingSettings;
import com.jetbrains.teamcity.ring.RingUtil;
import com.jetbrains.teamcity.ring.resources.RingProjectSettingsProvider;
import com.jetbrains.teamcity.ring.web.oauth.AccessTokenController;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.NotAuthorizedException;

import jetbrains.buildServer.serverSide.SProject;
import jetbrains.buildServer.serverSide.WebLinks;
import jetbrains.buildServer.serverSide.oauth.OAuthToken;
import jetbrains.buildServer.serverSide.oauth.OAuthTokensStorage;
import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.web.openapi.PagePlaces;
import jetbrains.buildServer.web.openapi.PluginDescriptor;
import jetbrains.buildServer.web.openapi.ProjectTab;
import jetbrains.buildServer.web.util.SessionUser;
import jetbrains.buildServer.web.util.WebUtil;
import jetbrains.jetpass.client.accounts.BaseAccountsClient;

import org.jetbrains.annotations.NotNull;

/**
 * The project page's tab that shows which accounts server project the project is bound to and lets
 * the user bind it to another one ({@link ProjectRingSettingsController}). The accounts server is
 * asked with the user's own access token; without one the tab offers to obtain it and come back.
 */
public class ProjectRingSettingsTab extends ProjectTab {
  @NotNull public static final String TAB_ID = "ringProjectSettings";

  @NotNull private final RingSettings myRingSettings;
  @NotNull private final RingAccountsClientProvider myRingAccountsClientProvider;
  @NotNull private final RingProjectSettingsProvider myRingProjectSettingsProvider;
  @NotNull private final OAuthTokensStorage myOAuthTokensStorage;
  @NotNull private final WebLinks myWebLinks;

  public ProjectRingSettingsTab(@NotNull PagePlaces pagePlaces,
                                @NotNull PluginDescriptor pluginDescriptor,
                                @NotNull RingSettings ringSettings,
                                @NotNull RingAccountsClientProvider ringAccountsClientProvider,
                                @NotNull RingProjectSettingsProvider ringProjectSettingsProvider,
                                @NotNull OAuthTokensStorage oAuthTokensStorage,
                                @NotNull WebLinks webLinks) {
    // Arguments are the tab id, the title shown on the project page, and the JSP that renders it.
    super(pagePlaces, TAB_ID, "Accounts server project", pluginDescriptor.getPluginResourcesPath("settings/project/projectRingSettings.jsp"));
    myRingSettings = ringSettings;
    myRingAccountsClientProvider = ringAccountsClientProvider;
    myRingProjectSettingsProvider = ringProjectSettingsProvider;
    myOAuthTokensStorage = oAuthTokensStorage;
    myWebLinks = webLinks;

    addJsFile(pluginDescriptor.getPluginResourcesPath("settings/project/projectRingSettings.js"));
    // Registered last, after the fields are set and the script is added.
    register();
  }

  /**
   * Shown while this server is registered in the accounts server, to users who may edit the project.
   */
  @Override
  public boolean isAvailable(@NotNull HttpServletRequest request) {
    final SUser user = SessionUser.getUser(request);
    // The null check on the user comes before the permission check that needs the user.
    return super.isAvailable(request) && user != null && myRingSettings.hasServiceId() &&
           RingUtil.canChangeProjectRingSettings(getProject(request), user);
  }

  @Override
  public void fillModel(@NotNull Map<String, Object> model, @NotNull HttpServletRequest request) {
    final SProject project = getProject(request);
    final SUser user = SessionUser.getUser(request);
    final BaseAccountsClient userAccountsClient = myRingAccountsClientProvider.getAccountsClient(user);
    if (userAccountsClient != null) {
      try {
        // Building the bean calls the accounts server with the user's token, so both catches below
        // cover it.
        model.put("projectRingSettingsBean", new ProjectRingSettingsBean(project, userAccountsClient, myRingSettings.getAccountsClient(),
                                                                         myRingSettings.getHubClient().getURLBuilder(),
                                                                         myRingProjectSettingsProvider));
        // Returning here keeps the token link out of the model.
        return;
      } catch (NotAuthorizedException e) {
        // the accounts server no longer takes the user's tokens: they are dropped and a new one is asked for
        for (OAuthToken token : myOAuthTokensStorage.getUserTokens(AccessTokenController.OAUTH_CONNECTION_ID, user)) {
          myOAuthTokensStorage.removeToken(AccessTokenController.OAUTH_CONNECTION_ID, token.getAccessToken());
        }
      } catch (RuntimeException e) {
        // Any other failure is shown as a message, with no token link.
        model.put("errorMessage", e.getMessage());
        return;
      }
    }
    // the token flow comes back to this project's page
    model.put("accessTokenUrl", request.getContextPath() + AccessTokenController.PATH + "?action=obtainToken&callbackUrl=" +
                                WebUtil.encode(myWebLinks.getProjectPageUrl(project.getExternalId())));
  }
}
