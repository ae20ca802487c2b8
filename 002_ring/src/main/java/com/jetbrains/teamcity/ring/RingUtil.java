package com.jetbrains.teamcity.ring;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import jetbrains.buildServer.groups.SUserGroup;
import jetbrains.buildServer.groups.UserGroupEx;
import jetbrains.buildServer.groups.UserGroupManager;
import jetbrains.buildServer.serverSide.SProject;
import jetbrains.buildServer.serverSide.auth.Permission;
import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.users.impl.UserEx;
import jetbrains.jetpass.api.IdItem;
import jetbrains.jetpass.client.hub.HubClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RingUtil {
  /**
   * Property of the single sign-on scheme: when true, the host sends every user who is not signed
   * in to the accounts server, so signing out goes through it too.
   */
  @NotNull private static final String FORCE_HTTP_AUTH_PROPERTY = "forceHttpAuth";

  /**
   * A client for the given accounts server URL; the timeout applies both to connecting and to
   * reading.
   */
  @NotNull
  public static HubClient createHubClient(@NotNull String baseUrl, int timeoutMillis) {
    // Both timeouts take the same value, in milliseconds.
    return HubClient.builder()
                    .baseUrl(baseUrl)
                    .connectTimeout(timeoutMillis)
                    .readTimeout(timeoutMillis)
                    .build();
  }

  /**
   * The earlier ids the accounts server keeps for the item, each as an alias of the item's main
   * id; the main id itself is left out.
   */
  @NotNull
  public static Set<RingId> getAliasIds(@NotNull IdItem item) {
    // A linked set keeps the server's order and drops duplicate aliases.
    final Set<RingId> result = new LinkedHashSet<RingId>();
    final RingId mainId = RingId.createFrom(item);
    final Iterable<String> aliasIds = item.getAliasIds();
    // An item without an id or without an alias list gives an empty set, never null.
    if (mainId == null || aliasIds == null) {
      return result;
    }
    for (String aliasId : aliasIds) {
      // The main id may appear among the aliases. It is skipped so that it never becomes an alias
      // of itself.
      if (!aliasId.equals(mainId.getId())) {
        result.add(RingId.createAlias(aliasId, mainId));
      }
    }
    return result;
  }

  /**
   * The prefix followed by the exception's message (the error the accounts server described, or
   * the HTTP status) and the response body when the response has one. The body is buffered, so
   * callers can still read the response.
   */
  @NotNull
  public static String buildWebApplicationErrorLogMessage(@NotNull String prefix, @NotNull WebApplicationException e) {
    final Response response = e.getResponse();
    // With no message the status is used instead: prefix "Failed: " and status 404 give "Failed:
    // HTTP 404".
    final StringBuilder message = new StringBuilder(prefix).append(e.getMessage() == null ? "HTTP " + response.getStatus() : e.getMessage());
    // The body is appended only if it can be buffered, so reading it here leaves it readable for
    // the caller. Otherwise the body is left out.
    if (response.hasEntity() && response.bufferEntity()) {
      message.append(", response: ").append(response.readEntity(String.class));
    }
    return message.toString();
  }

  /**
   * @deprecated the guest is the user {@link jetbrains.buildServer.users.UserModel#getGuestUser()} returns
   */
  @Deprecated
  public static boolean isGuestUser(@NotNull SUser user) {
    return user instanceof UserEx && ((UserEx)user).isGuest();
  }

  /**
   * Whether the group is this server's group of all users, which the host keeps and which always
   * holds every user.
   */
  public static boolean isAllUsersGroup(@NotNull SUserGroup group) {
    // Only the host's UserGroupEx can be the all-users group; any other implementation counts as
    // not.
    return group instanceof UserGroupEx && ((UserGroupEx)group).isAllUsersGroup();
  }

  /**
   * Null when the host has no group of all users.
   */
  @Nullable
  public static SUserGroup findAllUsersGroup(@NotNull UserGroupManager userGroupManager) {
    // Scans every group on each call.
    for (SUserGroup group : userGroupManager.getUserGroups()) {
      if (isAllUsersGroup(group)) {
        return group;
      }
    }
    return null;
  }

  public static boolean isHttpAuthForced(@NotNull Map<String, String> authModuleProperties) {
    // A missing property is null, which parses as false.
    return Boolean.parseBoolean(authModuleProperties.get(FORCE_HTTP_AUTH_PROPERTY));
  }

  /**
   * Binding a project to the accounts server is part of editing the project.
   */
  public static boolean canChangeProjectRingSettings(@NotNull SProject project, @NotNull SUser user) {
    // Checked for this project only.
    return user.isPermissionGrantedForProject(project.getProjectId(), Permission.EDIT_PROJECT);
  }
}
