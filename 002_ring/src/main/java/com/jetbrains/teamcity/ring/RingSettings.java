package com.jetbrains.teamcity.ring;

import jetbrains.jetpass.client.accounts.BaseAccountsClient;
import jetbrains.jetpass.client.hub.HubClient;

import org.jetbrains.annotations.NotNull;

/**
 * The plug-in's connection to the accounts server: its URL (through the client) and this server's
 * service registration there.
 */
public interface RingSettings {
  /**
   * True while a login module or HTTP authentication scheme backed by the accounts server is
   * configured.
   */
  boolean isRingIntegrationEnabled();

  /**
   * A client acting as this server's service; without a registered service it carries no
   * credentials.
   */
  @NotNull
  BaseAccountsClient getAccountsClient();

  /**
   * Callers catch IllegalArgumentException here for a URL that cannot be parsed.
   */
  @NotNull
  HubClient getHubClient();

  @NotNull
  RingId getServiceId();

  /**
   * Without a service the accounts client carries no credentials.
   */
  boolean hasServiceId();
}
