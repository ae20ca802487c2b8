/*
 * Base for the export outcome of a single user or group. It maps the Hub message type to a log4j
 * level and builds either a display text or a log text, with subclasses supplying the item's own
 * description.
 */
package com.jetbrains.teamcity.ring.sync.accounts.export;

import com.jetbrains.teamcity.ring.RingId;

import jetbrains.jetpass.importing.dto.json.MessageType;

import org.apache.log4j.Level;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ExportReport {
  @Nullable
  private final RingId myRingId;
  @Nullable
  private final String myText;
  @NotNull
  private final Level myType;

  protected ExportReport(@Nullable final RingId ringId, @Nullable final String text, @Nullable final String type) {
    myRingId = ringId;
    myText = text;
    myType = getType(type);
  }

  public abstract boolean isUserReport();

  public boolean isSuccessful() {
    // Success needs both a Hub ID and a level of WARN or lower. A warning with an ID therefore
    // still counts as a success, while an ERROR, or any result without an ID, is a failure.
    return myRingId != null && Level.WARN.isGreaterOrEqual(myType);
  }

  @NotNull
  public String getDisplayText() {
    return doGetText(false);
  }

  @NotNull
  public String getLogText() {
    return doGetText(true);
  }

  @NotNull
  public Level getType() {
    return this.myType;
  }

  @NotNull
  private String doGetText(boolean injectSystemInfo) {
    final StringBuilder sb = new StringBuilder();
    appendItemDescription(sb, injectSystemInfo);
    final boolean success = isSuccessful();
    sb.append(success ? " was successfully exported to Hub" : " was not exported to Hub");
    if (myText != null) {
      sb.append(": ").append(myText);
    }
    if (injectSystemInfo && myRingId != null) {
      sb.append(" (Hub ID = ").append(myRingId).append(")");
    }
    return sb.toString();
  }

  protected abstract void appendItemDescription(@NotNull StringBuilder sb, boolean logVerbosity);

  @NotNull
  private static Level getType(@Nullable final String type) {
    return MessageType.getERROR().equals(type) ? Level.ERROR :
           MessageType.getWARNING().equals(type) ? Level.WARN :
           Level.INFO;
  }
}
