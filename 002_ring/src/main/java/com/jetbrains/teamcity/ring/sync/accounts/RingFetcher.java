/*
 * Reads users and groups from Hub and turns them into TeamCity sync records, either all at once
 * for a full sync or one user or group at a time. A full fetch pages through users and then
 * groups, and records each entity's alias IDs in one shared map. It then converts everything,
 * using that map to list alias IDs next to main IDs in member and subgroup lists. Single-entity
 * lookups use the Hub ID stored for the local user or group and write back the ID read from the
 * response. When integration is off or Hub reports an error, callers get null or a placeholder
 * instead of an exception.
 */
package com.jetbrains.teamcity.ring.sync.accounts;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.teamcity.ring.HubServerIdProvider;
import com.jetbrains.teamcity.ring.HubStatusProvider;
import com.jetbrains.teamcity.ring.RingConstants;
import com.jetbrains.teamcity.ring.RingId;
import com.jetbrains.teamcity.ring.RingSettingsEx;
import com.jetbrains.teamcity.ring.RingUtil;
import com.jetbrains.teamcity.ring.sync.accounts.export.AllUsersGroupExporter;
import com.jetbrains.teamcity.ring.web.settings.export.factories.JabberExporterFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ws.rs.WebApplicationException;

import jetbrains.buildServer.groups.SUserGroup;
import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.users.sync.DetailedRemoteGroupData;
import jetbrains.buildServer.users.sync.RemoteData;
import jetbrains.buildServer.users.sync.RemoteDataFetcher;
import jetbrains.buildServer.users.sync.RemoteDataFetcherOptions;
import jetbrains.buildServer.users.sync.RemoteGroupData;
import jetbrains.buildServer.users.sync.RemoteUserData;
import jetbrains.buildServer.version.ServerVersionHolder;
import jetbrains.jetpass.api.IdItem;
import jetbrains.jetpass.client.accounts.BaseAccountsClient;
import jetbrains.jetpass.client.accounts.Partial;
import jetbrains.jetpass.client.accounts.UserClient;
import jetbrains.jetpass.client.accounts.UserGroupClient;
import jetbrains.jetpass.rest.dto.EmailJSON;
import jetbrains.jetpass.rest.dto.JabberJSON;
import jetbrains.jetpass.rest.dto.ProfileJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;
import jetbrains.jetpass.rest.dto.UserJSON;
import jetbrains.jetpass.rest.dto.VcsUserNameJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RingFetcher implements RemoteDataFetcher {
  @NotNull
  private static final Logger LOG = RingConstants.AUTH_LOG;

  @NotNull
  private final RingSettingsEx mySettings;

  @NotNull
  private final HubStatusProvider myHubStatusProvider;

  @NotNull
  private final RingIdManager myRingIdManager;

  @NotNull
  private final AllUsersGroupExporter myAllUsersGroupExporter;

  @NotNull
  private final GuestUserProviderEx myGuestUserProvider;

  @NotNull
  private final HubServerIdProvider myHubServerIdProvider;

  @NotNull
  private final UsageCalculator myUsageCalculator;

  public RingFetcher(@NotNull RingSettingsEx settings,
                     @NotNull HubStatusProvider hubStatusProvider,
                     @NotNull RingIdManager ringIdManager,
                     @NotNull AllUsersGroupExporter allUsersGroupExporter,
                     @NotNull GuestUserProviderEx guestUserProvider,
                     @NotNull HubServerIdProvider hubServerIdProvider,
                     @NotNull UsageCalculator usageCalculator) {
    mySettings = settings;
    myHubStatusProvider = hubStatusProvider;
    myRingIdManager = ringIdManager;
    myAllUsersGroupExporter = allUsersGroupExporter;
    myGuestUserProvider = guestUserProvider;
    myHubServerIdProvider = hubServerIdProvider;
    myUsageCalculator = usageCalculator;
  }

  @Nullable
  public RemoteData fetchAllRemoteData(@NotNull final RemoteDataFetcherOptions options) {
    // Because && binds tighter than ||, this returns null when integration is off, or when user
    // sync and group sync are both off; one enabled option is enough to go on.
    if (!mySettings.isRingIntegrationEnabled() || !options.isUserSyncEnabled() && !options.isGroupSyncEnabled()) {
      return null;
    }

    if (LOG.isDebugEnabled()) {
      LOG.debug("Start fetching remote data from Hub. Current settings: " + mySettings.describeSettings());
      LOG.debug("Current Hub options: " + options);
    }

    // A known Hub error stops the fetch before any request is sent.
    String errorMessage = myHubStatusProvider.getHubStatus().getErrorMessage();
    if (errorMessage != null) {
      LOG.debug("Failed to fetch data from Hub: " + errorMessage);
      return null;
    }

    // This runs once per full fetch, before any user is converted and checked with isGuestUser in
    // convertToRemoteData.
    myGuestUserProvider.resetCaches();

    try {
      BaseAccountsClient client = mySettings.getAccountsClient();
      // Filled by both update...AliasRingIds calls, keyed by an entity's RingId with its alias IDs
      // as values. Read later so that getItemIds can add alias IDs next to each member or subgroup
      // ID.
      Map<RingId, Set<RingId>> allAliasIds = new HashMap<>();
      // Stays null when user sync is off, and null is what convertToRemoteData receives in that
      // case; the same holds for groups below.
      List<UserJSON> users = null;

      if (options.isUserSyncEnabled()) {
        users = new ArrayList<>();
        try {
          UserClient userClient = client.getUserClient();
          String userFilter = mySettings.getUsersFilter();
          UserClient.Filter filter = StringUtil.isNotEmpty(userFilter) ? UserClient.filter().query(userFilter) : UserClient.filter();
          Partial<Partial.User> mainUserPartial = getUserPartial(true);
          UserClient.Page usersPage;
          do {
            // The skip offset is the count collected so far. For example, if the first page holds
            // 100 users, the next request skips 100. The loop ends when Hub reports no next page.
            usersPage = userClient.getUserPage(filter.skip(users.size()), mainUserPartial);
            users.addAll(usersPage.getUsers());
          } while (usersPage.getNext() != null);
        } catch (WebApplicationException e) {
          // A Hub error on any page drops the whole fetch, including groups not yet read, rather
          // than returning a partial user list.
          addWebApplicationError("Failed to fetch users from Hub", e);
          return null;
        }
        // Runs only after every page is in, so alias IDs are recorded for the complete user list.
        RingFetcherUtil.updateUserAliasRingIds(users, myRingIdManager, myUsageCalculator, allAliasIds);
        if (LOG.isDebugEnabled()) {
          LOG.debug("Fetched " + users.size() + " users from Hub");
          LOG.debug(users.toString());
        }
      }

      List<UserGroupJSON> groups = null;
      if (options.isGroupSyncEnabled()) {
        groups = new ArrayList<>();
        try {
          UserGroupClient groupClient = client.getUserGroupClient();
          String groupsFilter = mySettings.getGroupsFilter();
          UserGroupClient.Filter filter =
                  StringUtil.isNotEmpty(groupsFilter) ? UserGroupClient.filter().query(groupsFilter) : UserGroupClient.filter();
          Partial<Partial.UserGroup> mainUserGroupPartial = getUserGroupPartial(true);
          UserGroupClient.Page groupsPage;
          do {
            groupsPage = groupClient.getUserGroupPage(filter.skip(groups.size()), mainUserGroupPartial);
            groups.addAll(groupsPage.getUsergroups());
          } while (groupsPage.getNext() != null);
        } catch (WebApplicationException e) {
          addWebApplicationError("Failed to fetch groups from Hub", e);
          return null;
        }
        // Reached only after all group pages were read without a Hub error.
        myAllUsersGroupExporter.exportAllUsersGroupIfNeeded();
        RingFetcherUtil.updateGroupAliasRingIds(groups, myRingIdManager, myUsageCalculator, allAliasIds);
        if (LOG.isDebugEnabled()) {
          LOG.debug("Fetched " + groups.size() + " groups from Hub");
          LOG.debug(groups.toString());
        }
      }

      return convertToRemoteData(users, groups, allAliasIds);
    } catch (Throwable e) {
      String message = "Failed to fetch data from Hub: " + e.getMessage();
      LOG.warn(message);
      LOG.debug(message, e);
      return null;
    }
  }

  private void addWebApplicationError(@NotNull String messagePrefix, @NotNull WebApplicationException e) {
    // The prefix gets ": " appended, and the full text is logged the same way as in the catch-all
    // above.
    String message = RingUtil.buildWebApplicationErrorLogMessage(messagePrefix + ": ", e);
    LOG.warn(message);
    LOG.debug(message, e);
  }

  @NotNull
  public RemoteUserData fetchRemoteUserData(@NotNull final SUser user) {
    if (!mySettings.isRingIntegrationEnabled()) {
      return noRemoteUserData(user);
    }

    String errorMessage = myHubStatusProvider.getHubStatus().getErrorMessage();
    if (errorMessage != null) {
      LOG.debug("Failed to fetch user data from Hub: " + errorMessage);
      return noRemoteUserData(user);
    }

    RingId ringId = myRingIdManager.getUserRingId(user);
    if (ringId != null) {
      UserJSON userJSON = mySettings.getAccountsClient().getUserClient().getUser(ringId.getMainId().getId(), getUserPartial(false));
      if (userJSON != null) {
        RingId foundRingId = RingId.createFrom(userJSON);
        myRingIdManager.updateUserRingId(user, foundRingId);
        try {
          return convertToUserData(userJSON, foundRingId, null);
        } catch (Exception e) {
          LOG.warnAndDebugDetails("Failed to load remote user data", e);
        }
      }
    }

    return noRemoteUserData(user);
  }

  @NotNull
  private static RemoteUserData noRemoteUserData(@NotNull SUser user) {
    return new RemoteUserData("", user.getUsername(), null, null, null, Collections.emptyMap());
  }

  @NotNull
  public RemoteGroupData fetchRemoteGroupData(@NotNull final SUserGroup userGroup) {
    if (!mySettings.isRingIntegrationEnabled()) {
      return noRemoteGroupData(userGroup);
    }

    String errorMessage = myHubStatusProvider.getHubStatus().getErrorMessage();
    if (errorMessage != null) {
      LOG.debug("Failed to fetch user group data from Hub: " + errorMessage);
      return noRemoteGroupData(userGroup);
    }

    RingId ringId = myRingIdManager.getUserGroupRingId(userGroup);
    if (ringId != null) {
      UserGroupJSON userGroupJSON =
              mySettings.getAccountsClient().getUserGroupClient().getUserGroup(ringId.getMainId().getId(), getUserGroupPartial(false));
      if (userGroupJSON != null) {
        RingId foundRingId = RingId.createFrom(userGroupJSON);
        myRingIdManager.updateUserGroupRingId(userGroup, foundRingId);
        return convertToGroupData(userGroupJSON, foundRingId, null, Collections.emptyMap());
      }
    }

    return noRemoteGroupData(userGroup);
  }

  @NotNull
  private static RemoteGroupData noRemoteGroupData(@NotNull SUserGroup userGroup) {
    // The placeholder has an empty ID, the group's local key, no name or description, and empty
    // property, member and subgroup collections.
    return new DetailedRemoteGroupData("", userGroup.getKey(), null, null, Collections.emptyMap(), Collections.emptyList(),
                                       Collections.emptyList());
  }

  @NotNull
  private static Partial<Partial.User> getUserPartial(boolean withDetails) {
    return Partial.user(
      Partial.User.ID, //ring id
      Partial.User.LOGIN, //ldap login / standalone username
      Partial.User.NAME, //display name
      Partial.User.PROFILE(
        Partial.Profile.EMAIL(
          Partial.Email.EMAIL,
          Partial.Email.VERIFIED
        ),
        Partial.Profile.JABBER(
          Partial.Jabber.JABBER
        )
      ),
      Partial.User.V_C_S_USER_NAMES(
        Partial.VcsUserName.NAME
      ),
      Partial.User.DETAILS(
        Partial.Ldapdetails.USERID
      ),
      withDetails ? Partial.User.ALIAS_IDS :
      Partial.User.ID
    );
  }

  @NotNull
  private static Partial<Partial.UserGroup> getUserGroupPartial(boolean withDetails) {
    return Partial.userGroup(
      Partial.UserGroup.ID, //ring id
      Partial.UserGroup.NAME, //unique name in Hub
      Partial.UserGroup.DESCRIPTION,
      withDetails ? Partial.UserGroup.ALIAS_IDS : Partial.UserGroup.ID,
      withDetails ? Partial.UserGroup.SUBGROUPS(Partial.UserGroup.ID) : Partial.UserGroup.ID,
      withDetails ? Partial.UserGroup.OWN_USERS(Partial.User.ID) : Partial.UserGroup.ID
    );
  }

  @NotNull
  private RemoteData convertToRemoteData(@Nullable final List<UserJSON> users,
                                         @Nullable final List<UserGroupJSON> groups,
                                         @NotNull Map<RingId, Set<RingId>> allAliasIds) {

    List<RemoteUserData> remoteUserDatas = RingFetcherUtil
            .convertToRemoteDatas(users, ringId -> !myGuestUserProvider.isGuestUser(ringId), this::convertToUserData,
                                  myRingIdManager.getUserRingIdManager(), allAliasIds);

    List<RemoteGroupData> remoteGroupDatas = RingFetcherUtil
            .convertToRemoteDatas(groups, null,
                                  (groupJSON, ringId, mainOrAliasGroup) -> convertToGroupData(groupJSON, ringId, mainOrAliasGroup, allAliasIds),
                                  myRingIdManager.getUserGroupRingIdManager(),
                                  allAliasIds);

    return new RemoteData(remoteUserDatas, remoteGroupDatas);
  }

  @NotNull
  private RemoteUserData convertToUserData(@NotNull UserJSON userJSON, @NotNull RingId ringId, @Nullable SUser mainOrAliasUser)
          throws Exception {
    String id = ringId.getId();
    boolean isAlias = ringId.isAlias();
    Pair<String, Boolean> emailInfo = getEmail(userJSON);
    String username = mainOrAliasUser != null
                      ? mainOrAliasUser.getUsername()
                      : mySettings.getUserMatchPolicy() == RingSettingsEx.UserMatchPolicy.ldapUsername
                        ? RingFetcherUtil.getLdapLogin(userJSON)
                        : userJSON.getLogin();
    if (username == null) {
      throw new Exception("Could not determine username of the user in TeamCity for user with Hub ID: " + userJSON.getId());
    }
    // Alias entries carry only ID, username and properties, with no display name, email or VCS
    // usernames.
    String displayName = isAlias ? null : userJSON.getName();
    String email = isAlias ? null : emailInfo.getFirst();
    List<String> vcsUsernames = isAlias ? null : getVcsUserNames(userJSON);

    boolean verifiedEmailsSupported = true;
    try {
      // A build number below the threshold selects the constructor without the verified flag. For
      // example, "37175" gives false and "37176" gives true. A non-numeric build number keeps the
      // default of true.
      int buildNumber = Integer.parseInt(ServerVersionHolder.getVersion().getBuildNumber());
      if (buildNumber < 37176) {
        verifiedEmailsSupported = false;
      }
    } catch (NumberFormatException ignored) {}

    if (verifiedEmailsSupported) {
      return new RemoteUserData(id, username, displayName, email, emailInfo.getSecond(), vcsUsernames,
                                createUserCustomProperties(id, userJSON, isAlias));
    } else {
      return new RemoteUserData(id, username, displayName, email, vcsUsernames,
                                createUserCustomProperties(id, userJSON, isAlias));
    }
  }

  @NotNull
  private static Pair<String, Boolean> getEmail(@NotNull UserJSON userJSON) {
    ProfileJSON profileJSON = userJSON.getProfile();
    if (profileJSON == null) return new Pair<>(null, false);

    EmailJSON emailJSON = profileJSON.getEmail();
    boolean verified = emailJSON != null && emailJSON.getEmail() != null && Boolean.TRUE.equals(emailJSON.isVerified());
    return new Pair<>(emailJSON == null ? null : emailJSON.getEmail(), verified);
  }

  @Nullable
  private static List<String> getVcsUserNames(@NotNull UserJSON userJSON) {
    Iterable<VcsUserNameJSON> vcsUserNameJSONs = userJSON.getVCSUserNames();
    if (vcsUserNameJSONs == null) return null;

    List<String> vcsUserNames = new ArrayList<>();
    for (VcsUserNameJSON vcsUserNameJSON : vcsUserNameJSONs) {
      String vcsUserName = vcsUserNameJSON.getName();
      if (vcsUserName != null) vcsUserNames.add(vcsUserName);
    }

    return vcsUserNames;
  }

  @NotNull
  private Map<String, String> createUserCustomProperties(@NotNull String id,
                                                         @NotNull UserJSON userJSON,
                                                         boolean isAlias) {
    Map<String, String> result = new HashMap<>();
    result.put(RingConstants.RING_ID_PROPERTY.getKey(), id);
    String hubServerId = myHubServerIdProvider.getHubServerId();
    if (hubServerId != null) {
      result.put(RingConstants.RING_HUB_SERVER_ID_PROPERTY.getKey(), hubServerId);
    }
    if (!isAlias) {
      String jabber = getJabber(userJSON);
      if (jabber != null) result.put(JabberExporterFactory.JABBER_ACCOUNT_PROPERTY.getKey(), jabber);
    }

    return result;
  }

  @Nullable
  private static String getJabber(@NotNull UserJSON userJSON) {
    ProfileJSON profileJSON = userJSON.getProfile();
    if (profileJSON == null) return null;

    JabberJSON jabberJSON = profileJSON.getJabber();
    return jabberJSON == null ? null : jabberJSON.getJabber();
  }

  @NotNull
  private RemoteGroupData convertToGroupData(@NotNull UserGroupJSON groupJSON,
                                             @NotNull RingId ringId,
                                             @Nullable SUserGroup mainOrAliasGroup,
                                             @NotNull Map<RingId, Set<RingId>> allAliasIds) {
    String id = ringId.getId();
    boolean isAlias = ringId.isAlias();
    return new DetailedRemoteGroupData(
      id,
      null,
      mainOrAliasGroup != null ? null : groupJSON.getName(),
      StringUtil.notNullize(isAlias ? null : groupJSON.getDescription()), //There is no description for alias group.
      createGroupCustomProperties(id),
      getItemIds(groupJSON.getOwnUsers(), allAliasIds),
      getItemIds(groupJSON.getSubgroups(), allAliasIds)
    );
  }

  @NotNull
  private Map<String, String> createGroupCustomProperties(@NotNull String id) {
    Map<String, String> result = new HashMap<>();
    result.put(RingConstants.RING_ID_PROPERTY.getKey(), id);
    String hubServerId = myHubServerIdProvider.getHubServerId();
    if (hubServerId != null) {
      result.put(RingConstants.RING_HUB_SERVER_ID_PROPERTY.getKey(), hubServerId);
    }

    return result;
  }

  @NotNull
  private static <T extends IdItem> List<String> getItemIds(@Nullable Iterable<T> itemJSONs, @NotNull Map<RingId, Set<RingId>> allAliasIds) {
    if (itemJSONs == null) return Collections.emptyList();

    List<String> result = new ArrayList<>();
    for (IdItem itemJSON : itemJSONs) {
      RingId ringId = RingId.createFrom(itemJSON);
      result.add(ringId.getId());
      Set<RingId> aliasIds = allAliasIds.get(ringId);
      if (aliasIds != null) {
        result.addAll(aliasIds.stream().map(RingId::getId).collect(Collectors.toList()));
      }
    }
    return result;
  }
}
