/*
 * Reports whether CORS for trusted services is on, and which origins it allows.
 */
package com.jetbrains.teamcity.ring.sync.data.services.cors;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface RingCorsOriginsProvider {

  boolean isEnabled();

  @NotNull
  Set<String> getOrigins();
}
