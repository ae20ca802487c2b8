package com.jetbrains.teamcity.ring;

import org.jetbrains.annotations.Nullable;

/**
 * Identifies the accounts server and this server's service there; stored on linked users and
 * groups.
 */
public interface HubServerIdProvider {
  /**
   * Null while the accounts server cannot be asked.
   */
  @Nullable
  String getHubServerId();
}
