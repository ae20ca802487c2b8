package com.jetbrains.teamcity.ring;

import jetbrains.buildServer.serverSide.TeamCityProperties;
import jetbrains.buildServer.util.StringUtil;

/**
 * Plug-in options read from the host's internal properties.
 */
public class InternalOptions {
  /**
   * Five minutes.
   */
  private static final int DEFAULT_SYNC_PERIOD_SECONDS = 300;

  /**
   * How often data other than users and groups is fetched from the accounts server; a missing or
   * unparsable value gives 300.
   */
  public static int getSyncPeriodInSeconds() {
    // The empty default makes a missing property fall back to 300, the same as text that cannot be
    // parsed.
    return StringUtil.parseInt(TeamCityProperties.getProperty("plugin.accountsServer.dataSync.periodSeconds", ""), DEFAULT_SYNC_PERIOD_SECONDS);
  }
}
