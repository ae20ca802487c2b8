package com.jetbrains.teamcity.ring.web.settings.export;

import org.jetbrains.annotations.NotNull;

/**
 * A registered factory with the id the export dialog names it by in its fields.
 */
public class UserDetailsExporterFactoryWrapper {
  /**
   * When built by the registry, this is the factory's order id.
   */
  @NotNull private final String myFactoryId;
  @NotNull private final UserDetailsExporterFactory myFactory;

  public UserDetailsExporterFactoryWrapper(@NotNull String factoryId, @NotNull UserDetailsExporterFactory factory) {
    myFactoryId = factoryId;
    myFactory = factory;
  }

  @NotNull
  public String getFactoryId() {
    return myFactoryId;
  }

  @NotNull
  public UserDetailsExporterFactory getFactory() {
    return myFactory;
  }
}
