package com.jetbrains.teamcity.ring.options;

import org.jetbrains.annotations.NotNull;

/**
 * Lets other plug-ins add options to the accounts server settings.
 */
public interface RingOptionsManager {
  /**
   * Each descriptor adds one option to the accounts server settings.
   */
  void registerRingOption(@NotNull RingOptionDescriptor descriptor);
}
