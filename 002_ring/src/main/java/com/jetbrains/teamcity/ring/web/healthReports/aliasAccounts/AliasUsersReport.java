/*
 * Reports user accounts bound to alias ids. The shared alias-report logic gets the user part of
 * the id manager and the type name "users". This class supplies only the data that each reported
 * item carries.
 */
package com.jetbrains.teamcity.ring.web.healthReports.aliasAccounts;

import com.jetbrains.teamcity.ring.RingSettings;
import com.jetbrains.teamcity.ring.sync.accounts.RingIdManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jetbrains.buildServer.users.SUser;

import org.jetbrains.annotations.NotNull;

/**
 * Users linked to alias ids: accounts the accounts server merged into one.
 */
public class AliasUsersReport extends BaseAliasItemsReport<SUser> {
  public AliasUsersReport(@NotNull RingSettings ringSettings, @NotNull RingIdManager ringIdManager) {
    super(ringSettings, ringIdManager.getUserRingIdManager(), "users");
  }

  @NotNull
  @Override
  protected Map<String, Object> createAdditionalData(@NotNull SUser mainItem, @NotNull List<SUser> aliasItems) {
    // Each item's additional data holds the main user under "originalMainUser" and the alias users
    // under "aliasUsers".
    final Map<String, Object> data = new HashMap<String, Object>();
    data.put("originalMainUser", mainItem);
    data.put("aliasUsers", aliasItems);
    return data;
  }
}
