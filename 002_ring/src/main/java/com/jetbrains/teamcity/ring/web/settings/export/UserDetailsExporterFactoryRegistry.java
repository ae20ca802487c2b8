package com.jetbrains.teamcity.ring.web.settings.export;

import org.jetbrains.annotations.NotNull;

/**
 * Collects the export dialog's options; each factory registers itself.
 */
public interface UserDetailsExporterFactoryRegistry {
  /**
   * The order factories register in does not decide the listed order; their position constraints
   * do.
   */
  void register(@NotNull UserDetailsExporterFactory factory);
}
