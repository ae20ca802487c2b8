package com.jetbrains.teamcity.ring.web.settings.export;

import com.jetbrains.teamcity.ring.RingUtil;
import com.jetbrains.teamcity.ring.sync.accounts.export.ExportUtil;

import jetbrains.buildServer.groups.SUserGroup;
import jetbrains.buildServer.groups.UserGroupManager;
import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.users.UserModel;

import org.jetbrains.annotations.NotNull;

/**
 * Counts over the whole server: every user and every group not yet linked to the accounts server.
 * The group of all users is never exported as a group, so it is not counted.
 */
public class ExportInfoProviderImpl implements ExportInfoProvider {
  @NotNull private final UserModel myUserModel;
  @NotNull private final UserGroupManager myUserGroupManager;

  public ExportInfoProviderImpl(@NotNull UserModel userModel, @NotNull UserGroupManager userGroupManager) {
    myUserModel = userModel;
    myUserGroupManager = userGroupManager;
  }

  @Override
  public int getUserToExportCount() {
    int count = 0;
    // Walks all users on every call; nothing is cached, so the cost grows with the number of
    // users.
    for (SUser user : myUserModel.getAllUsers().getUsers()) {
      if (ExportUtil.isToExport(user)) count++;
    }
    return count;
  }

  @Override
  public int getUserGroupToExportCount() {
    int count = 0;
    for (SUserGroup group : myUserGroupManager.getUserGroups()) {
      // The all-users group is excluded before the export check, even if it would count as to be
      // exported.
      if (!RingUtil.isAllUsersGroup(group) && ExportUtil.isToExport(group)) count++;
    }
    return count;
  }
}
