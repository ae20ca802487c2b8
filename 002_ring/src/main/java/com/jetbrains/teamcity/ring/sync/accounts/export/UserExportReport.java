/*
 * Export outcome for a single user. It always reports itself as a user report and names the user
 * either by the log description or by the quoted descriptive name.
 */
package com.jetbrains.teamcity.ring.sync.accounts.export;

import com.jetbrains.teamcity.ring.RingId;

import jetbrains.buildServer.log.LogUtil;
import jetbrains.buildServer.users.SUser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UserExportReport extends ExportReport {
  @NotNull
  private final SUser myUser;

  public UserExportReport(@NotNull final SUser user, @Nullable final RingId ringId, @Nullable final String text, @Nullable final String type) {
    super(ringId, text, type);
    myUser = user;
  }

  @Override
  public boolean isUserReport() {
    return true;
  }

  @Override
  protected void appendItemDescription(@NotNull final StringBuilder sb, final boolean logVerbosity) {
    sb.append("User ");
    // The log text uses LogUtil's description of the user, while the display text shows only the
    // quoted descriptive name.
    if (logVerbosity) {
      sb.append(LogUtil.describe(myUser));
    } else {
      sb.append("\"").append(myUser.getDescriptiveName()).append("\"");
    }
  }
}
