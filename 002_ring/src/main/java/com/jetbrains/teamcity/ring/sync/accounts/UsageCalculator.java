/*
 * Scores how much data a user or user group carries by counting non-blank text fields, set
 * properties, assigned roles and notification rules; for users it also counts a password and each
 * VCS username entry. Both public methods share the same property, role and notification helpers.
 * The notification count covers every notificator in the registry at the time of the call.
 */
package com.jetbrains.teamcity.ring.sync.accounts;

import java.util.Map;

import jetbrains.buildServer.groups.SUserGroup;
import jetbrains.buildServer.notification.NotificationRulesHolder;
import jetbrains.buildServer.notification.Notificator;
import jetbrains.buildServer.notification.NotificatorRegistry;
import jetbrains.buildServer.serverSide.auth.RolesHolder;
import jetbrains.buildServer.users.PropertyHolder;
import jetbrains.buildServer.users.PropertyKey;
import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.users.impl.UserEx;
import jetbrains.buildServer.util.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UsageCalculator {
  @NotNull
  private final NotificatorRegistry myNotificatorRegistry;

  public UsageCalculator(@NotNull NotificatorRegistry notificatorRegistry) {
    myNotificatorRegistry = notificatorRegistry;
  }

  /**
   * Adds one point per filled field. Example: name "bob", blank email, a password, two VCS
   * username entries, one non-blank property, one role and no rules gives 1+0+1+2+1+1+0 = 6. The
   * user must be a UserEx, because the casts below otherwise throw ClassCastException.
   */
  public int computeUserUsage(@NotNull SUser user) {
    int usageCount = 0;
    if (isUsed(user.getName())) {
      usageCount++;
    }
    if (isUsed(user.getEmail())) {
      usageCount++;
    }
    if (((UserEx)user).hasPassword()) {
      usageCount++;
    }
    usageCount += ((UserEx)user).getVcsUsernames().keySet().size();
    usageCount += computePropertiesUsage(user);
    usageCount += computeRolesUsage(user);
    usageCount += computeNotificationRulesUsage(user);

    return usageCount;
  }

  public int computeGroupUsage(@NotNull SUserGroup userGroup) {
    int usageCount = 0;
    if (isUsed(userGroup.getDescription())) {
      usageCount++;
    }
    usageCount += computePropertiesUsage(userGroup);
    usageCount += computeRolesUsage(userGroup);
    usageCount += computeNotificationRulesUsage(userGroup);

    return usageCount;
  }

  private static int computePropertiesUsage(@NotNull PropertyHolder propertyHolder) {
    int usageCount = 0;
    // Properties whose values are empty or contain only spaces add nothing.
    for (Map.Entry<PropertyKey, String> property : propertyHolder.getProperties().entrySet()) {
      if (isUsed(property.getValue())) {
        usageCount++;
      }
    }
    return usageCount;
  }

  private static int computeRolesUsage(@NotNull RolesHolder rolesHolder) {
    return rolesHolder.getRoles().size();
  }

  private int computeNotificationRulesUsage(@NotNull NotificationRulesHolder notificationRulesHolder) {
    int usageCount = 0;
    for (Notificator notificator: myNotificatorRegistry.getNotificators()) {
      usageCount += notificationRulesHolder.getNotificationRules(notificator.getNotificatorType()).size();
    }
    return usageCount;
  }

  /**
   * A null value also counts as unused.
   */
  private static boolean isUsed(@Nullable String propertyValue) {
    return !StringUtil.isEmptyOrSpaces(propertyValue);
  }
}
