/*
 * Adds a way to drop any cached guest data.
 */
package com.jetbrains.teamcity.ring.sync.accounts;

public interface GuestUserProviderEx extends GuestUserProvider {
  void resetCaches();
}
