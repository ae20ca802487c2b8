/*
 * Page extension for alias user group health items; it resolves groups by key through
 * UserGroupManager. itemsStillExist looks up, once more, the main group and each alias group
 * stored in the item's additional data and counts how many are still present. The item still
 * applies only while at least two of them exist.
 */
package com.jetbrains.teamcity.ring.web.healthReports.aliasAccounts;

import com.jetbrains.teamcity.ring.web.settings.RingSettingsPageContext;

import java.util.List;
import java.util.Map;

import jetbrains.buildServer.groups.SUserGroup;
import jetbrains.buildServer.groups.UserGroupManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AliasUserGroupHealthItemPageExtension extends BaseAliasItemHealthItemPageExtension<SUserGroup> {

  @NotNull
  private final UserGroupManager myUserGroupManager;

  public AliasUserGroupHealthItemPageExtension(@NotNull final RingSettingsPageContext context,
                                               @NotNull final AliasUserGroupsReport report,
                                               @NotNull final UserGroupManager userGroupManager) {
    super(context, report, "healthReports/aliasAccounts/aliasUserGroupHealthItem.jsp", "Group");
    myUserGroupManager = userGroupManager;
  }

  @Override
  protected @Nullable SUserGroup findItemById(@NotNull final String itemIdStr) {
    return myUserGroupManager.findUserGroupByKey(itemIdStr);
  }

  @Override
  protected boolean itemsStillExist(@NotNull final Map<String, Object> additionalData) {
    // A missing key gives null, which counts as 0.
    int existingItemsNumber = exists((SUserGroup)additionalData.get("originalMainUserGroup"));
    existingItemsNumber += exist((List<SUserGroup>)additionalData.get("aliasUserGroups"));

    // More than one is needed. If the main group was deleted and one alias is left, the count is 1
    // and the result is false; a main group plus one alias gives 2 and true.
    return existingItemsNumber > 1;
  }

  private int exist(@Nullable final List<SUserGroup> userGroups) {
    int existingGroupsNumber = 0;
    if (userGroups != null) {
      for (final SUserGroup aliasUserGroup : userGroups) {
        existingGroupsNumber += exists(aliasUserGroup);
      }
    }
    return existingGroupsNumber;
  }

  private int exists(@Nullable final SUserGroup userGroup) {
    // Looks the group up by key instead of trusting the stored object, so a group deleted since
    // the report was built counts as 0.
    return (userGroup != null && myUserGroupManager.findUserGroupByKey(userGroup.getKey()) != null) ? 1 : 0;
  }

}
