/*
 * Resolves a Hub-authenticated identity (RingId) to a TeamCity principal and user account.
 * getServerPrincipal handles the guest identity first. Otherwise doGetServerPrincipal applies the
 * optional Hub user filter and looks for a TeamCity user already linked to the id. Next it fetches
 * the Hub user record and tries its alias ids, relinking any hit to the current id. Failing that,
 * the strategy picked by the configured match policy looks for a candidate by login, LDAP login or
 * verified email, and links it if it has no Hub id yet. Otherwise a new account is created from
 * the strategy's preferred username when the login properties allow it.
 */
package com.jetbrains.teamcity.ring.auth;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.teamcity.ring.HubServerIdProvider;
import com.jetbrains.teamcity.ring.RingConstants;
import com.jetbrains.teamcity.ring.RingId;
import com.jetbrains.teamcity.ring.RingSettingsEx;
import com.jetbrains.teamcity.ring.RingUtil;
import com.jetbrains.teamcity.ring.sync.accounts.GuestUserProvider;
import com.jetbrains.teamcity.ring.sync.accounts.RingFetcherUtil;
import com.jetbrains.teamcity.ring.sync.accounts.RingIdManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jetbrains.buildServer.serverSide.auth.AuthModuleUtil;
import jetbrains.buildServer.serverSide.auth.GuestPrincipal;
import jetbrains.buildServer.serverSide.auth.ServerPrincipal;
import jetbrains.buildServer.serverSide.auth.TeamCityLoginException;
import jetbrains.buildServer.users.DuplicateUserAccountException;
import jetbrains.buildServer.users.PropertyKey;
import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.users.SimplePropertyKey;
import jetbrains.buildServer.users.UserModel;
import jetbrains.jetpass.client.accounts.Partial;
import jetbrains.jetpass.client.accounts.UserClient;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Matches a user registered in Hub to a user in TeamCity
 */

public class ServerPrincipalCreator {

  /**
   * Passed as the default when asking AuthModuleUtil whether a Hub login may create a new TeamCity
   * account.
   */
  public static final boolean DEFAULT_ALLOW_CREATING_NEW_USERS_BY_LOGIN = true;

  @NotNull
  private final UserModel myUserModel;
  @NotNull
  private final RingSettingsEx myRingSettings;
  @NotNull
  private final RingIdManager myRingIdManager;
  @NotNull
  private final GuestUserProvider myGuestUserProvider;
  @NotNull
  private final HubServerIdProvider myHubServerIdProvider;
  /**
   * Filled in the constructor with entries for the username, ldapUsername and verifiedEmail
   * policies, and looked up by the policy from settings on each login.
   */
  private final Map<RingSettingsEx.UserMatchPolicy, MatchUserStrategy> myStrategies;

  public ServerPrincipalCreator(@NotNull UserModel userModel, @NotNull RingSettingsEx ringSettings, @NotNull RingIdManager ringIdManager, @NotNull GuestUserProvider guestUserProvider, @NotNull HubServerIdProvider hubServerIdProvider) {
    // Register new strategies here:
    myStrategies = new HashMap<>();
    // Matches on the Hub login used as the TeamCity username. A missing login fails the login
    // instead of counting as "no match", so no account is created.
    myStrategies.put(RingSettingsEx.UserMatchPolicy.username, new MatchUserStrategy() {
      @Override
      @Nullable
      public SUser findUser(@NotNull UserJSON userJSON) throws TeamCityLoginException {
        String username = userJSON.getLogin();
        if (username == null) {
          throw new TeamCityLoginException("Failed to get login of the user with Hub ID = " + userJSON.getId());
        }
        return myUserModel.findUserAccount(null, username);
      }

      @Override
      @Nullable
      public String getPreferredUsername(@NotNull UserJSON userJSON) {
        return userJSON.getLogin();
      }
    });
    // Uses the LDAP login from the Hub user details both for the lookup and as the name of a new
    // account. A user with no LDAP login fails here.
    myStrategies.put(RingSettingsEx.UserMatchPolicy.ldapUsername, new MatchUserStrategy() {
      @Override
      @Nullable
      public SUser findUser(@NotNull UserJSON userJSON) throws TeamCityLoginException {
        final String hubUserLdapLogin = this.getPreferredUsername(userJSON);
        if (hubUserLdapLogin == null) {
          throw new TeamCityLoginException("Failed to login user \"" + userJSON.getLogin() + "\" with Hub ID = " + userJSON.getId() + ": login via LDAP username is enabled but user does not have LDAP login in Hub.");
        }
        return myUserModel.findUserAccount(null, hubUserLdapLogin);
      }

      @Override
      @Nullable
      public String getPreferredUsername(@NotNull UserJSON userJSON) {
        return RingFetcherUtil.getLdapLogin(userJSON);
      }
    });
    // Matches on a verified Hub email. Having no verified email returns null rather than throwing,
    // so the flow goes on to account creation named after the Hub login.
    myStrategies.put(RingSettingsEx.UserMatchPolicy.verifiedEmail, new MatchUserStrategy() {
      @Override
      @Nullable
      public SUser findUser(@NotNull UserJSON userJSON) throws TeamCityLoginException {
        final String hubVerifiedEmail = RingFetcherUtil.getVerifiedEmail(userJSON);
        if (hubVerifiedEmail == null) {
          return null;
        }
        // Copied into an ArrayList so the result can be sorted in place.
        List<SUser> users = new ArrayList<>(myUserModel.findUsersByPropertyValue(new SimplePropertyKey("teamcity.protected.verified.email"), hubVerifiedEmail, false).getUsers());
        // Orders by most recent login first. Users who never logged in go last, with higher ids
        // first among them. Example: A logged in yesterday, B today, C (id 5) and D (id 9) never,
        // giving B, A, D, C.
        Collections.sort(users, (o1, o2) -> {
          Date loginTime1 = o1.getLastLoginTimestamp(), loginTime2 = o2.getLastLoginTimestamp();
          if (loginTime1 == null && loginTime2 == null) {
            return Long.compare(o2.getId(), o1.getId());
          } else if (loginTime1 == null) {
            return 1;
          } else if (loginTime2 == null) {
            return -1;
          } else {
            return loginTime2.compareTo(loginTime1);
          }
        });
        // When several accounts share the email, the most recently used one wins. An empty result
        // gives null.
        return users.size() == 0 ? null : users.get(0);
      }

      @Override
      @Nullable
      public String getPreferredUsername(@NotNull UserJSON userJSON) {
        return userJSON.getLogin();
      }
    });
    // Fields are assigned after the anonymous strategies are built; that is fine because the
    // strategies read myUserModel only when called during login.
    myUserModel = userModel;
    myRingSettings = ringSettings;
    myRingIdManager = ringIdManager;
    myGuestUserProvider = guestUserProvider;
    myHubServerIdProvider = hubServerIdProvider;
  }

  /**
   * Guest identities skip all matching. They get a GuestPrincipal with the provider's guest user,
   * or an exception when guest login is disabled.
   */
  @NotNull
  public Pair<ServerPrincipal, SUser> getServerPrincipal(@NotNull final Map<String, ?> properties, @NotNull RingId userRingId) throws TeamCityLoginException {
    if (myGuestUserProvider.isGuestUser(userRingId)) {
      if (myGuestUserProvider.isGuestLoginAllowed()) {
        return Pair.create(new GuestPrincipal(), myGuestUserProvider.getGuestUser());
      } else {
        throw new TeamCityLoginException("Guest login is not allowed");
      }
    } else {
      return doGetServerPrincipal(properties, userRingId);
    }
  }

  @NotNull
  private Pair<ServerPrincipal, SUser> doGetServerPrincipal(@NotNull final Map<String, ?> properties, @NotNull RingId userRingId) throws TeamCityLoginException {

    final String usersFilter = myRingSettings.getUsersFilter();
    // The filter runs only when configured with non-blank text. It runs before any lookup, so a
    // user outside the filter is rejected even if already linked.
    if (!StringUtil.isEmptyOrSpaces(usersFilter)) {
      checkUserIsNotFiltered(userRingId, usersFilter);
    }

    // Fast path: a TeamCity user already holding this id needs no call to Hub for its details.
    Pair<ServerPrincipal, SUser> principalAndUser = findExistingPrincipalByRingId(userRingId);
    if (principalAndUser != null) {
      RingConstants.AUTH_LOG.debug("Found a user by Ring Id '" + userRingId + "': " + principalAndUser.getSecond().describe(false));
      return principalAndUser;
    }
    // Requests only the fields used below: the login and LDAP user id for the strategies, the
    // alias ids, and the emails with their verified flag.
    final UserJSON userJSON = myRingSettings.getAccountsClient().getUserClient().getUser(userRingId.getId(),
        Partial.user(
            Partial.User.ID,
            Partial.User.NAME,
            Partial.User.LOGIN,
            Partial.User.ALIAS_IDS,
            Partial.User.PROFILE(
                Partial.Profile.EMAIL(
                    Partial.Email.EMAIL,
                    Partial.Email.VERIFIED)
            ),
            Partial.User.DETAILS(
                Partial.Ldapdetails.USERID)
        )
    );
    // The id passed authentication but Hub returns no record for it, so login cannot go on.
    if (userJSON == null) {
      throw new TeamCityLoginException("User with Hub ID = " + userRingId + " is not found in Hub");
    }
    // A TeamCity user linked to one of the alias ids is relinked to the current id, so later
    // logins take the fast path above. The result of updateUserRingId is not checked here.
    for (RingId aliasId : RingUtil.getAliasIds(userJSON)) {
      principalAndUser = findExistingPrincipalByRingId(aliasId);
      if (principalAndUser != null) {
        RingConstants.AUTH_LOG.debug("Found a user by alias Ring Id '" + userRingId + "': " + principalAndUser.getSecond().describe(false));
        myRingIdManager.updateUserRingId(principalAndUser.getSecond(), userRingId);
        return principalAndUser;
      }
    }
    final RingSettingsEx.UserMatchPolicy userPolicy = myRingSettings.getUserMatchPolicy();
    final MatchUserStrategy strategy = myStrategies.get(userPolicy);

    final SUser user = strategy.findUser(userJSON);
    if (user != null) {
      final RingId existingUserRingId = myRingIdManager.getUserRingId(user);
      // A matched user with no Hub id is linked now. A false result means another TeamCity user
      // already holds this id.
      if (existingUserRingId == null) {
        if (!myRingIdManager.updateUserRingId(user, userRingId)) {
          throw new TeamCityLoginException("Failed to login user with Hub ID = " + userRingId + ": matched TeamCity user is found, but another user already has the same Hub ID.");
        }
        RingConstants.AUTH_LOG.info("Existing user " + user.describe(false) + " is associated with a Hub User (id=" + userRingId + ") using the strategy '" + userPolicy + "'");
      } else if (!existingUserRingId.equals(userRingId)) {
        throw new TeamCityLoginException("Failed to login user with Hub ID = " + userRingId + ": matched TeamCity user is found, but has another Hub ID.");
      }
      return createPrincipalAndUserPair(user);
    }


    // Reached only when no existing account matched by id, alias or policy.
    if (AuthModuleUtil.allowCreatingNewUsersByLogin(properties, DEFAULT_ALLOW_CREATING_NEW_USERS_BY_LOGIN)) {
      String preferredUsername = strategy.getPreferredUsername(userJSON);
      if (preferredUsername == null) {
        throw new TeamCityLoginException("Failed to login user with Hub ID = " + userRingId + ": could not determine username for the new TeamCity account.");
      }
      return createPrincipalAndUserPair(createUser(preferredUsername, userRingId.getId()));
    } else {
      throw new TeamCityLoginException("Authenticated successfully, but failed to create new user since creating new users by login is not allowed");
    }
  }

  @NotNull
  private Pair<ServerPrincipal, SUser> createPrincipalAndUserPair(SUser user) {
    // Unlike findExistingPrincipalByRingId, this uses the five-argument ServerPrincipal
    // constructor with an empty property map.
    return Pair.create(
        new ServerPrincipal(null, user.getUsername(), null, false, new HashMap<String, Object>()),
        user);
  }

  /**
   * Asks Hub whether the user satisfies the configured query. Wrapping the filter in parentheses
   * keeps an "or" inside it from escaping the id condition. For example, "a or b" becomes "(a or
   * b) and id:X". A total of zero rejects the login.
   */
  private void checkUserIsNotFiltered(@NotNull RingId userRingId, @NotNull String userFilter) throws TeamCityLoginException {
    UserClient.Filter filter = UserClient.filter()
        .query("(" + userFilter + ") and id:" + userRingId.getId());
    if (myRingSettings.getAccountsClient().getUserClient().getUserPage(filter, null).getTotal() == 0) {
      throw new TeamCityLoginException("User with Hub ID = " + userRingId + " did not pass user filter: " + userFilter);
    }
  }

  @Nullable
  private Pair<ServerPrincipal, SUser> findExistingPrincipalByRingId(@NotNull RingId userRingId) {
    // Returns null when no TeamCity user carries this Ring id, letting callers fall through to the
    // next lookup.
    SUser user = myRingIdManager.findUserByRingId(userRingId);
    return user == null ? null : Pair.create(new ServerPrincipal(null, user.getUsername()), user);
  }

  @NotNull
  private SUser createUser(@NotNull String username, @NotNull final String ringId) throws TeamCityLoginException {
    // Lowercased before probing, so "John" and "john" compete for the same name.
    username = username.toLowerCase();
    // Tries the name, then name.1, name.2 and so on until createUserAccount succeeds. Example:
    // with john and john.1 taken, the result is john.2.
    for (int i = 0; i < Integer.MAX_VALUE; i++) {
      String preferredUsername = username + (i > 0 ? "." + i : "");
      try {
        SUser user = myUserModel.createUserAccount(null, preferredUsername);
        // Stores the Ring id on the new account so the next login finds it by id. The Hub server
        // id is stored only when the provider returns one.
        user.setUserProperties(new HashMap<PropertyKey, String>() {{
          put(RingConstants.RING_ID_PROPERTY, ringId);
          String hubServerId = myHubServerIdProvider.getHubServerId();
          if (hubServerId != null) {
            put(RingConstants.RING_HUB_SERVER_ID_PROPERTY, hubServerId);
          }
        }});
        RingConstants.AUTH_LOG.info("New user is created " + user.describe(true) + " for the Hub User (id=" + ringId +")");
        return user;
      } catch (DuplicateUserAccountException e) {
        // continue
      }
    }
    // Reached only if every suffix up to Integer.MAX_VALUE was taken.
    throw new TeamCityLoginException("Failed to create user " + username);
  }

  /**
   * One implementation per match policy. findUser returns the existing account to link, or null.
   * getPreferredUsername names a new account and may return null, which fails the login.
   */
  private interface MatchUserStrategy {
    @Nullable
    SUser findUser(@NotNull UserJSON userJSON) throws TeamCityLoginException;

    @Nullable
    String getPreferredUsername(@NotNull UserJSON userJSON);
  }
}
