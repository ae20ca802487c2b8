package com.jetbrains.teamcity.ring.options;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Current values of the registered options.
 */
public interface RingOptions {
  /**
   * A copy, keyed by option key, in the options' position order.
   */
  @NotNull
  Map<String, Boolean> getValues();
}
