/*
 * Delegates the guest-login flag and the guest user to the server's login configuration and user
 * model. The guest's Ring id is instead fetched through the Ring settings' request validator and
 * cached together with the hub base URL it came from. getHubServerId builds on that cached id. A
 * failed fetch logs a warning, but only while Ring integration is enabled, and clears the cache so
 * the next call fetches again.
 */
package com.jetbrains.teamcity.ring.sync.accounts;

import com.jetbrains.teamcity.ring.HubServerIdProvider;
import com.jetbrains.teamcity.ring.RingConstants;
import com.jetbrains.teamcity.ring.RingId;
import com.jetbrains.teamcity.ring.RingSettingsEx;
import com.jetbrains.teamcity.ring.RingUtil;

import javax.ws.rs.WebApplicationException;

import jetbrains.buildServer.serverSide.auth.LoginConfiguration;
import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.users.UserModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GuestUserProviderImpl implements GuestUserProviderEx, HubServerIdProvider {
  @NotNull private final UserModel myUserModel;
  @NotNull private final LoginConfiguration myLoginConfiguration;
  @NotNull private final RingSettingsEx myRingSettings;
  /**
   * Cached guest id, valid only while myHubUrl matches the current hub base URL.
   */
  @Nullable
  private RingId myGuestRingId;
  @Nullable private String myHubUrl;

  public GuestUserProviderImpl(@NotNull UserModel userModel, @NotNull LoginConfiguration loginConfiguration, @NotNull RingSettingsEx ringSettings) {
    myUserModel = userModel;
    myLoginConfiguration = loginConfiguration;
    myRingSettings = ringSettings;
  }

  @Override
  public boolean isGuestLoginAllowed() {
    return myLoginConfiguration.isGuestLoginAllowed();
  }

  @NotNull
  @Override
  public SUser getGuestUser() {
    return myUserModel.getGuestUser();
  }

  @Override
  public boolean isGuestUser(@NotNull RingId ringId) {
    // May trigger a remote fetch; if no guest id can be obtained, the comparison is against null
    // and yields false.
    return ringId.equals(getGuestRingId());
  }

  @Nullable
  @Override
  public RingId getGuestRingId() {
    String hubUrl = myRingSettings.getHubBaseUrl();
    // the cached id is fetched again when missing or when the hub URL has changed
    if (myGuestRingId == null || !hubUrl.equals(myHubUrl)) {
      try {
        myGuestRingId = RingId.createFrom(myRingSettings.getRequestValidator().getGuestId());
        // The URL is stored only after a successful fetch, so a failure never pairs the new URL
        // with an id.
        myHubUrl = hubUrl;
      } catch (WebApplicationException e) {
        logWarn(RingUtil.buildWebApplicationErrorLogMessage("Failed to get guest user ID: ", e), e);
      } catch (Exception e) {
        logWarn("Failed to get guest user ID: " + e, e);
      }
    }
    return myGuestRingId;
  }

  private void logWarn(@NotNull String message, @NotNull Exception e) {
    if (myRingSettings.isRingIntegrationEnabled()) {
      RingConstants.LOG.warn(message);
      RingConstants.LOG.debug(message, e);
    }
    // Runs even when logging is off, so after any failure getGuestRingId returns null and the next
    // call retries.
    resetCaches();
  }

  @Nullable
  @Override
  public String getHubServerId() {
    RingId guestRingId = getGuestRingId();
    // Example: guest id "g1" and service id "s2" give "g1:s2"; with no guest id there is no server
    // id.
    return guestRingId == null ? null : guestRingId.getId() + ":" + myRingSettings.getServiceId().getId();
  }

  @Override
  public void resetCaches() {
    myHubUrl = null;
    myGuestRingId = null;
  }
}
