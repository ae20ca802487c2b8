/*
 * Pairs a group with the ids of the users and the keys of the groups in its subtree that an export
 * would send. It answers both export counts from the sizes of those sets.
 */
package com.jetbrains.teamcity.ring.web.settings.export;

import java.util.Set;

import jetbrains.buildServer.groups.SUserGroup;

import org.jetbrains.annotations.NotNull;

/**
 * A group the export dialog offers, with the users and groups of its subtree that an export of it
 * would send.
 */
public class ExportRoot implements ExportInfoProvider {
  @NotNull private final SUserGroup myUserGroup;
  /**
   * As a set, a user reached through several subgroups is held and counted once.
   */
  @NotNull private final Set<Long> myUserToExportIds;
  @NotNull private final Set<String> myUserGroupToExportKeys;

  public ExportRoot(@NotNull SUserGroup userGroup, @NotNull Set<Long> userToExportIds, @NotNull Set<String> userGroupToExportKeys) {
    myUserGroup = userGroup;
    myUserToExportIds = userToExportIds;
    myUserGroupToExportKeys = userGroupToExportKeys;
  }

  @NotNull
  public SUserGroup getUserGroup() {
    return myUserGroup;
  }

  @NotNull
  public Set<Long> getUserToExportIds() {
    return myUserToExportIds;
  }

  @NotNull
  public Set<String> getUserGroupToExportKeys() {
    return myUserGroupToExportKeys;
  }

  @Override
  public int getUserToExportCount() {
    // The count is the set size: ids {1, 5, 9} give 3. The sets are the ones passed to the
    // constructor, so later changes to them show here.
    return myUserToExportIds.size();
  }

  @Override
  public int getUserGroupToExportCount() {
    return myUserGroupToExportKeys.size();
  }
}
