/*
 * Matches a service by its accounts server ID, so a listener can name the exact services it wants
 * to receive.
 */
package com.jetbrains.teamcity.ring.sync.data.services;

import com.jetbrains.teamcity.ring.RingId;

import jetbrains.buildServer.util.filters.Filter;
import jetbrains.jetpass.rest.dto.ServiceJSON;

import org.jetbrains.annotations.NotNull;

/**
 * Restricts the trusted services a listener receives to one service.
 */
public class TrustedServiceRestriction implements Filter<ServiceJSON> {
  @NotNull private final RingId myServiceId;

  public TrustedServiceRestriction(@NotNull RingId serviceId) {
    myServiceId = serviceId;
  }

  @Override
  public boolean accept(@NotNull ServiceJSON service) {
    return myServiceId.equals(RingId.createFrom(service));
  }

  /**
   * Equality and the hash code follow the service ID alone, so a set of restrictions holds one
   * entry per service.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TrustedServiceRestriction)) return false;
    return myServiceId.equals(((TrustedServiceRestriction)o).myServiceId);
  }

  @Override
  public int hashCode() {
    return myServiceId.hashCode();
  }
}
