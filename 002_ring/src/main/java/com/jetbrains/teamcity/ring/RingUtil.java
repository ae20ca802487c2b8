package com.jetbrains.teamcity.ring;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import jetbrains.buildServer.serverSide.SProject;
import jetbrains.buildServer.serverSide.auth.Permission;
import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.users.impl.UserEx;
import jetbrains.buildServer.util.StringUtil;
import jetbrains.jetpass.api.IdItem;
import jetbrains.jetpass.client.hub.HubClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RingUtil {
  /**
   * Property of the single sign-on scheme: when true, the host sends every user who is not signed
   * in to the accounts server, so signing out goes through it too.
   */
  @NotNull public static final String FORCE_HTTP_AUTH_PROPERTY = "forceHttpAuth";

  /**
   * A client for the given accounts server URL; the timeout applies both to connecting and to
   * reading.
   */
  @NotNull
  public static HubClient createHubClient(@NotNull String baseUrl, int timeoutMillis) {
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
    final Set<RingId> result = new LinkedHashSet<RingId>();
    final RingId mainId = RingId.createFrom(item);
    final Iterable<String> aliasIds = item.getAliasIds();
    if (mainId == null || aliasIds == null) {
      return result;
    }
    for (String aliasId : aliasIds) {
      if (!StringUtil.isEmpty(aliasId) && !aliasId.equals(mainId.getId())) {
        result.add(RingId.createAlias(aliasId, mainId));
      }
    }
    return result;
  }

  /**
   * The prefix followed by the HTTP status of the response and its body, when there is one. The
   * body is buffered, so callers can still read it.
   */
  @NotNull
  public static String buildWebApplicationErrorLogMessage(@NotNull String prefix, @NotNull WebApplicationException e) {
    final StringBuilder message = new StringBuilder(prefix);
    final Response response = e.getResponse();
    if (response == null) {
      return message.append(e.getMessage()).toString();
    }
    message.append("HTTP ").append(response.getStatus());
    final Response.StatusType statusInfo = response.getStatusInfo();
    if (statusInfo != null && statusInfo.getReasonPhrase() != null) {
      message.append(' ').append(statusInfo.getReasonPhrase());
    }
    try {
      if (response.hasEntity() && response.bufferEntity()) {
        final String body = response.readEntity(String.class);
        if (!StringUtil.isEmptyOrSpaces(body)) {
          message.append(", response: ").append(body.trim());
        }
      }
    } catch (RuntimeException ignored) {
      // the body was already read or the response is closed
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

  public static boolean isHttpAuthForced(@NotNull Map<String, String> authModuleProperties) {
    return Boolean.parseBoolean(authModuleProperties.get(FORCE_HTTP_AUTH_PROPERTY));
  }

  /**
   * Binding a project to the accounts server is part of editing the project.
   */
  public static boolean canChangeProjectRingSettings(@NotNull SProject project, @NotNull SUser user) {
    return user.isPermissionGrantedForProject(project.getProjectId(), Permission.EDIT_PROJECT);
  }
}
