package com.jetbrains.teamcity.ring.web.settings;

import com.jetbrains.teamcity.ring.HubStatusProvider;
import com.jetbrains.teamcity.ring.RingSettingsImpl;

import jetbrains.buildServer.serverSide.ServerSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Read-only view of the accounts server connection for the General settings tab.
 */
public class RingSettingsGeneralBean {
  @NotNull private final RingSettingsImpl myRingSettings;
  @NotNull private final ServerSettings myServerSettings;
  @NotNull private final HubStatusProvider myHubStatusProvider;

  public RingSettingsGeneralBean(@NotNull RingSettingsImpl ringSettings,
                                 @NotNull ServerSettings serverSettings,
                                 @NotNull HubStatusProvider hubStatusProvider) {
    myRingSettings = ringSettings;
    myServerSettings = serverSettings;
    myHubStatusProvider = hubStatusProvider;
  }

  @NotNull
  public String getHubUrl() {
    // May be empty; getErrorMessage treats an empty URL as not configured.
    return myRingSettings.getHubBaseUrl();
  }

  /**
   * This server's root URL, which a new service registration points to.
   */
  @NotNull
  public String getRootUrl() {
    return myServerSettings.getRootUrl();
  }

  public boolean isServiceRegistered() {
    return myRingSettings.hasServiceId();
  }

  @NotNull
  public String getServiceId() {
    // An empty string rather than null when no service is registered.
    return myRingSettings.hasServiceId() ? myRingSettings.getServiceId().getId() : "";
  }

  public boolean isRingIntegrationEnabled() {
    return myRingSettings.isRingIntegrationEnabled();
  }

  /**
   * Null when the accounts server can be used with this server's service, as it answers now. Without
   * a URL nothing is asked.
   */
  @Nullable
  public String getErrorMessage() {
    // With no URL configured, no error is shown and the accounts server is not contacted.
    if (getHubUrl().isEmpty()) {
      return null;
    }
    // Asked again on every call; nothing is kept here between calls.
    return myHubStatusProvider.getActualHubStatus().getErrorMessage();
  }
}
