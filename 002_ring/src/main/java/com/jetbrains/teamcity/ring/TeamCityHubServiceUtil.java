/*
 * Creates and updates the TeamCity service record in Hub. createNewTeamCityHubService builds a
 * full record and turns a Forbidden response into AccessForbiddenException.
 * updateTeamCityHubService reads the current home URL and redirect URIs, recovers extra server
 * root URLs from redirect URIs ending in a known plugin path, and rewrites the record around the
 * current root URL. Both go through createTeamCityServiceJSON, which builds redirect URIs by
 * appending each REDIRECT_PATHS entry to every root URL.
 */
package com.jetbrains.teamcity.ring;

import com.intellij.hub.core.data.uri.DataURI;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.teamcity.ring.web.RingUserGroupPageController;
import com.jetbrains.teamcity.ring.web.RingUserPageController;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.ws.rs.ForbiddenException;

import jetbrains.buildServer.serverSide.ServerSettings;
import jetbrains.buildServer.version.ServerVersionHolder;
import jetbrains.buildServer.version.ServerVersionInfo;
import jetbrains.jetpass.api.Service;
import jetbrains.jetpass.client.accounts.Partial;
import jetbrains.jetpass.rest.dto.ServiceJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TeamCityHubServiceUtil {
  @NotNull
  private static final Logger LOG = RingConstants.LOG;
  @NotNull
  private static final String TEAMCITY_APP_NAME = "TeamCity";

  /**
   * Each root URL gets one redirect URI per entry, and the update method recognises its own URIs
   * by these suffixes. Every entry must start with "/hubPlugin/", because the update cuts URLs at
   * that marker.
   */
  private static final String[] REDIRECT_PATHS =
    {
      "/hubPlugin/login.html",
      "/hubPlugin/accessToken.html",
    };

  @NotNull
  public static Service createNewTeamCityHubService(@NotNull RingSettingsEx ringSettings,
                                                    @NotNull String rootUrl,
                                                    @NotNull Set<String> additionalUrls) throws AccessForbiddenException {
    // ForbiddenException is a RuntimeException, so it has to be caught before the generic handler.
    // Any other runtime failure is logged and rethrown unchanged.
    try {
      return ringSettings.getHubClient().getAccountsClient().getServiceClient()
                         .createService(createTeamCityServiceJSON(rootUrl, additionalUrls, true), null);
    } catch (ForbiddenException e) {
      final String message = "Failed to register service because guest login is banned in Hub";
      LOG.warn(message);
      throw new AccessForbiddenException(message);
    } catch (RuntimeException e) {
      LOG.warnAndDebugDetails("Failed to create TeamCity service in Hub", e);
      throw e;
    }
  }

  public static void updateTeamCityHubService(@NotNull RingSettingsEx ringSettings, @NotNull ServerSettings serverSettings) {
    try {
      // Only the home URL and the redirect URIs are fetched. If Hub returns no service, nothing is
      // sent.
      final ServiceJSON currentService = ringSettings.getAccountsClient().getServiceClient()
                                                     .getService(ringSettings.getServiceId().getId(),
                                                                 Partial.service(Partial.Service.HOME_URL, Partial.Service.REDIRECT_URIS));
      if (currentService != null) {
        final String homeUrl = currentService.getHomeUrl();
        final Set<String> additionalUrls = new HashSet<String>();
        final Iterable<String> redirectUris = currentService.getRedirectUris();
        if (redirectUris != null) {
          for (String url : redirectUris) {
            boolean isRedirectPath = false;
            for (String path : REDIRECT_PATHS) {
              if (url.endsWith(path)) {
                isRedirectPath = true;
                break;
              }
            }
            // For example, "X/hubPlugin/accessToken.html" yields "X". Because additionalUrls is a
            // set, the two URIs of one root collapse into a single entry.
            if (isRedirectPath) {
              // every redirect path starts with "/hubPlugin/", so cut the URL at its last occurrence
              final String prefix = url.substring(0, url.lastIndexOf("/hubPlugin/"));
              additionalUrls.add(prefix);
            }
          }

          // The previous home URL is dropped, so only other roots are kept as additional URLs and
          // the new root URL comes from the server settings. This step runs only when redirect
          // URIs were present.
          if (homeUrl != null) {
            additionalUrls.remove(homeUrl);
          }
        }

        ringSettings.getAccountsClient().getServiceClient()
                    .updateService(ringSettings.getServiceId().getId(),
                                   createTeamCityServiceJSON(serverSettings.getRootUrl(), additionalUrls, false));
      }
    } catch (Exception e) {
      LOG.warnAndDebugDetails("Failed to update TeamCity service in Hub", e);
    }
  }

  /**
   * The name is set only when isNew is true. The root URL's redirect URIs come first, then those
   * of each additional URL in set iteration order. For example, root R with one extra URL E gives
   * R/hubPlugin/login.html, R/hubPlugin/accessToken.html, E/hubPlugin/login.html and
   * E/hubPlugin/accessToken.html. The icon may be null.
   */
  @NotNull
  private static ServiceJSON createTeamCityServiceJSON(@NotNull String serverRootUrl, @NotNull Set<String> additionalUrls, boolean isNew) {
    final ServiceJSON serviceJSON = new ServiceJSON();
    if (isNew) serviceJSON.setName(TEAMCITY_APP_NAME);
    serviceJSON.setHomeUrl(serverRootUrl);
    serviceJSON.setUserUriPattern(serverRootUrl + RingUserPageController.getRingUserUriPattern());
    serviceJSON.setGroupUriPattern(serverRootUrl + RingUserGroupPageController.getRingUserGroupUriPattern());
    final List<String> redirectUris = new ArrayList<String>();
    addRedirectUris(serverRootUrl, redirectUris);
    for (String additionalTeamCityRootUrl : additionalUrls) {
      addRedirectUris(additionalTeamCityRootUrl, redirectUris);
    }
    serviceJSON.setRedirectUris(redirectUris);
    serviceJSON.setApplicationName(TEAMCITY_APP_NAME);
    serviceJSON.setVendor("JetBrains");
    serviceJSON.setVersion(getTeamCityVersion());
    serviceJSON.setIconUrl(getTeamCityIconDataUri(serverRootUrl));
    return serviceJSON;
  }

  private static void addRedirectUris(@NotNull String tcRootUrl, @NotNull List<String> redirectUris) {
    for (String redirectPath : REDIRECT_PATHS) {
      redirectUris.add(tcRootUrl + redirectPath);
    }
  }

  @NotNull
  private static String getTeamCityVersion() {
    final ServerVersionInfo versionInfo = ServerVersionHolder.getVersion();
    return versionInfo.getDisplayVersion() + " (build " + versionInfo.getBuildNumber() + ")";
  }

  @Nullable
  private static String getTeamCityIconDataUri(@NotNull String tcRootUrl) {
    try {
      final URL iconUrl = new URL(tcRootUrl + "/img/icons/teamcity.svg");
      final URLConnection iconUrlConnection = iconUrl.openConnection();
      iconUrlConnection.setUseCaches(false);
      return new DataURI("image/svg+xml", iconUrlConnection.getInputStream()).getDataURI();
    } catch (Exception e) {
      LOG.warn("Failed to get TeamCity icon data URI: " + e.getMessage(), e);
      return null;
    }
  }
}
