/*
 * Page extension for alias user health items; it resolves users by numeric id through UserModel.
 * itemsStillExist looks up, once more, the main user and the alias users stored in the item's
 * additional data, and reports the item as still valid only when at least two of them exist.
 */
package com.jetbrains.teamcity.ring.web.healthReports.aliasAccounts;

import com.jetbrains.teamcity.ring.web.settings.RingSettingsPageContext;

import java.util.List;
import java.util.Map;

import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.users.UserModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AliasUserHealthItemPageExtension extends BaseAliasItemHealthItemPageExtension<SUser> {

  @NotNull
  private final UserModel myUserModel;

  public AliasUserHealthItemPageExtension(@NotNull final RingSettingsPageContext context,
                                          @NotNull final AliasUsersReport report,
                                          @NotNull final UserModel userModel) {
    super(context, report, "healthReports/aliasAccounts/aliasUserHealthItem.jsp", "User");
    myUserModel = userModel;
  }

  @Override
  protected @Nullable SUser findItemById(@NotNull final String itemIdStr) {
    try {
      // Trims whitespace around the id; a non-numeric id returns null instead of throwing.
      return myUserModel.findUserById(Long.parseLong(itemIdStr.trim()));
    } catch (NumberFormatException e) {
      return null;
    }
  }

  @Override
  protected boolean itemsStillExist(@NotNull final Map<String, Object> additionalData) {
    int existingItemsNumber = exists((SUser)additionalData.get("originalMainUser"));
    existingItemsNumber += exist((List<SUser>)additionalData.get("aliasUsers"));

    // For example, a main user and one remaining alias give 2, so true; a lone survivor gives 1,
    // so false.
    return existingItemsNumber > 1;
  }

  private int exist(@Nullable final List<SUser> users) {
    int existingUsersNumber = 0;
    if (users != null) {
      for (final SUser aliasUser : users) {
        existingUsersNumber += exists(aliasUser);
      }
    }
    return existingUsersNumber;
  }

  private int exists(@Nullable final SUser user) {
    // Looks the user up again by id, so a user deleted after reporting counts as 0.
    return (user != null && myUserModel.findUserById(user.getId()) != null) ? 1 : 0;
  }

}
