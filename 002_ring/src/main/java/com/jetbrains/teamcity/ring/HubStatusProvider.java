package com.jetbrains.teamcity.ring;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jetbrains.jetpass.client.accounts.ServiceCredentialsValidationResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checks the accounts server with this server's service credentials. Periodic work reads the
 * cached status, which is checked again once it is older than a minute, after a reset, or once the
 * URL or the service it was checked with changed; a user's action asks for the actual one.
 */
public class HubStatusProvider {
  /**
   * One minute: 60 * 1000 = 60000 ms.
   */
  private static final long CACHE_TIMEOUT_MILLIS = 60 * 1000L;

  @NotNull private final RingSettings myRingSettings;
  @Nullable private volatile HubStatus myCachedStatus;
  /**
   * Empty until the first check. It is also what currentSettings gives for a URL that cannot be
   * parsed.
   */
  @NotNull private volatile List<Object> myCachedStatusSettings = Collections.emptyList();
  private volatile long myCachedStatusTime;

  public HubStatusProvider(@NotNull RingSettings ringSettings) {
    myRingSettings = ringSettings;
  }

  @NotNull
  public HubStatus getHubStatus() {
    // Read once into a local, so a reset between the check and the return cannot make the result
    // null.
    final HubStatus cachedStatus = myCachedStatus;
    // The cache is used only when it is present, younger than a minute, and was checked with an
    // equal client and service id.
    if (cachedStatus != null && System.currentTimeMillis() - myCachedStatusTime < CACHE_TIMEOUT_MILLIS &&
        myCachedStatusSettings.equals(currentSettings())) {
      return cachedStatus;
    }
    return getActualHubStatus();
  }

  /**
   * Asks the accounts server now; the answer also replaces the cached status.
   */
  @NotNull
  public HubStatus getActualHubStatus() {
    // Taken before the check, so the cache records what the status was checked with, even if the
    // settings change during the call.
    final List<Object> settings = currentSettings();
    HubStatus status;
    try {
      status = new HubStatus(myRingSettings.getAccountsClient().checkServiceCredentials());
    } catch (IllegalArgumentException e) {
      // a URL that cannot even be parsed fails while the client is built
      status = new HubStatus(new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.MALFORMED_URL, e.getMessage(), e));
    } catch (RuntimeException e) {
      // with service credentials the client asks the accounts server for its scope while it is built
      status = new HubStatus(new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.CANT_CONNECT, e.getMessage(), e));
    }
    myCachedStatusTime = System.currentTimeMillis();
    myCachedStatusSettings = settings;
    myCachedStatus = status;
    return status;
  }

  public void resetHubStatusCache() {
    // Clearing the status alone is enough to force the next getHubStatus to check again.
    myCachedStatus = null;
  }

  /**
   * What a status is checked with: the client, which is made anew for another URL, and the service.
   */
  @NotNull
  private List<Object> currentSettings() {
    // For a URL that cannot be parsed this gives an empty list instead of throwing, so
    // getHubStatus goes on to a check that reports MALFORMED_URL.
    try {
      return Arrays.<Object>asList(myRingSettings.getHubClient(), myRingSettings.getServiceId());
    } catch (IllegalArgumentException e) {
      return Collections.emptyList();
    }
  }
}
