/*
 * Specialises the shared alias report for user groups. The constructor hands the base report the
 * user group ID manager and the label "user groups", and createAdditionalData adds the groups
 * themselves to each report entry's data.
 */
package com.jetbrains.teamcity.ring.web.healthReports.aliasAccounts;

import com.jetbrains.teamcity.ring.RingSettings;
import com.jetbrains.teamcity.ring.sync.accounts.RingIdManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jetbrains.buildServer.groups.SUserGroup;

import org.jetbrains.annotations.NotNull;

/**
 * User groups linked to alias ids: groups the accounts server merged into one.
 */
public class AliasUserGroupsReport extends BaseAliasItemsReport<SUserGroup> {
  public AliasUserGroupsReport(@NotNull RingSettings ringSettings, @NotNull RingIdManager ringIdManager) {
    super(ringSettings, ringIdManager.getUserGroupRingIdManager(), "user groups");
  }

  @NotNull
  @Override
  protected Map<String, Object> createAdditionalData(@NotNull SUserGroup mainItem, @NotNull List<SUserGroup> aliasItems) {
    // A new map is made on each call and holds the main group and its alias groups under separate
    // keys.
    final Map<String, Object> data = new HashMap<String, Object>();
    data.put("originalMainUserGroup", mainItem);
    data.put("aliasUserGroups", aliasItems);
    return data;
  }
}
