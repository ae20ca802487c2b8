package com.jetbrains.teamcity.ring.sync.data.services;

import java.util.List;
import java.util.Set;

import jetbrains.jetpass.rest.dto.ServiceJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Receives the services the accounts server trusts, each time they are fetched.
 */
public interface RingTrustedServicesFetcherListener {
  /**
   * Services are fetched only while some listener is enabled.
   */
  boolean isEnabled();

  /**
   * The services this listener wants; null means all trusted services.
   */
  @Nullable
  Set<TrustedServiceRestriction> getServiceRestrictions();

  /**
   * Gets only the services that pass this listener's restrictions; the list may be empty.
   */
  void onServicesFetched(@NotNull List<ServiceJSON> services);
}
