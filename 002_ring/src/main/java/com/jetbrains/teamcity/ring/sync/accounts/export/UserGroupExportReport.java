/*
 * Export outcome for a single user group. isUserReport returns false, so ExportLog counts it in
 * the group counters, and the group is named in the report text.
 */
package com.jetbrains.teamcity.ring.sync.accounts.export;

import com.jetbrains.teamcity.ring.RingId;

import jetbrains.buildServer.groups.SUserGroup;
import jetbrains.buildServer.log.LogUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UserGroupExportReport extends ExportReport {
  @NotNull
  private final SUserGroup myUserGroup;

  public UserGroupExportReport(@NotNull final SUserGroup userGroup, @Nullable final RingId ringId, @Nullable final String text, @Nullable final String type) {
    super(ringId, text, type);
    myUserGroup = userGroup;
  }

  @Override
  public boolean isUserReport() {
    return false;
  }

  @Override
  protected void appendItemDescription(@NotNull final StringBuilder sb, final boolean logVerbosity) {
    sb.append("User group ");
    // The log text uses LogUtil's description of the group, while the display text shows only the
    // group's name in quotes.
    if (logVerbosity) {
      sb.append(LogUtil.describe(myUserGroup));
    } else {
      sb.append("\"").append(myUserGroup.getName()).append("\"");
    }
  }
}
