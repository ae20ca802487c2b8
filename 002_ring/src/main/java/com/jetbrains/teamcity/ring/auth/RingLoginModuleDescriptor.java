package com.jetbrains.teamcity.ring.auth;

import com.jetbrains.teamcity.ring.RingSettingsEx;

import java.util.HashMap;
import java.util.Map;

import javax.security.auth.spi.LoginModule;

import jetbrains.buildServer.serverSide.auth.LoginModuleDescriptor;

import org.jetbrains.annotations.NotNull;

/**
 * The login module type that checks a user's login and password with the accounts server
 * ({@link RingLoginModule}); its options hand the module what it needs to do that.
 */
public class RingLoginModuleDescriptor implements LoginModuleDescriptor, RingAuthModuleType {
  @NotNull public static final String NAME = "HubLoginModule";

  @NotNull private final RingSettingsEx myRingSettings;
  @NotNull private final ServerPrincipalCreator myServerPrincipalCreator;

  public RingLoginModuleDescriptor(@NotNull RingSettingsEx ringSettings, @NotNull ServerPrincipalCreator serverPrincipalCreator) {
    myRingSettings = ringSettings;
    myServerPrincipalCreator = serverPrincipalCreator;
  }

  @NotNull
  @Override
  public String getName() {
    return NAME;
  }

  @NotNull
  @Override
  public Class<? extends LoginModule> getLoginModuleClass() {
    // The host creates the module from this class and hands it the options below.
    return RingLoginModule.class;
  }

  /**
   * A new map on each call, so the host can add the module's own settings to it.
   */
  @NotNull
  @Override
  public Map<String, ?> getOptions() {
    // The login module receives this map as its JAAS options and finds the two objects by these
    // key texts, so the keys must stay in step with it.
    final Map<String, Object> options = new HashMap<String, Object>();
    options.put("ringSettings", myRingSettings);
    options.put("serverPrincipalCreator", myServerPrincipalCreator);
    return options;
  }
}
