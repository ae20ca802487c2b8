package com.jetbrains.teamcity.ring.sync.accounts.export;

import com.jetbrains.teamcity.ring.RingId;
import com.jetbrains.teamcity.ring.RingSettings;
import com.jetbrains.teamcity.ring.RingUtil;
import com.jetbrains.teamcity.ring.sync.accounts.RingIdManager;

import jetbrains.buildServer.groups.SUserGroup;
import jetbrains.buildServer.groups.UserGroupManager;
import jetbrains.jetpass.client.accounts.Partial;
import jetbrains.jetpass.importing.dto.json.MessageType;
import jetbrains.jetpass.rest.dto.UserGroupJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Links this server's all-users group to the accounts server's root group, which likewise holds
 * every user. The group is never sent as a new group.
 */
public class AllUsersGroupExporter {
  @NotNull private final RingSettings myRingSettings;
  @NotNull private final UserGroupManager myUserGroupManager;
  @NotNull private final RingIdManager myRingIdManager;

  public AllUsersGroupExporter(@NotNull RingSettings ringSettings,
                               @NotNull UserGroupManager userGroupManager,
                               @NotNull RingIdManager ringIdManager) {
    myRingSettings = ringSettings;
    myUserGroupManager = userGroupManager;
    myRingIdManager = ringIdManager;
  }

  /**
   * Returns null when there is nothing to do: no all-users group or one already linked. Otherwise
   * it asks the accounts server for its root group and reports how linking went.
   */
  @Nullable
  public ExportReport exportAllUsersGroupIfNeeded() {
    final SUserGroup allUsersGroup = RingUtil.findAllUsersGroup(myUserGroupManager);
    // Once the group is linked, later calls return at once and send no request.
    if (allUsersGroup == null || myRingIdManager.getUserGroupRingId(allUsersGroup) != null) {
      return null;
    }

    // Only the id of the root group is requested.
    final UserGroupJSON rootGroup = myRingSettings.getAccountsClient().getUserGroupClient().root(Partial.userGroup(Partial.UserGroup.ID));
    final RingId rootGroupId = RingId.createFrom(rootGroup);
    // The root group came back without an id that can be used.
    if (rootGroupId == null) {
      return new UserGroupExportReport(allUsersGroup, null, "the accounts server has no group of all users", MessageType.getERROR());
    }
    // Refused when another group already holds the root group's id.
    if (!myRingIdManager.updateUserGroupRingId(allUsersGroup, rootGroupId)) {
      return new UserGroupExportReport(allUsersGroup, rootGroupId, "another user group has the same accounts server ID", MessageType.getERROR());
    }
    // Success carries no message type.
    return new UserGroupExportReport(allUsersGroup, rootGroupId, "linked to the group of all users", null);
  }
}
