package com.jetbrains.teamcity.ring;

import jetbrains.jetpass.client.accounts.ServiceCredentialsValidationResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Whether the accounts server can be used: reachable, with this server's service registered,
 * its secret valid and the service trusted.
 */
public class HubStatus {
  @NotNull private final ServiceCredentialsValidationResult myResult;

  public HubStatus(@NotNull ServiceCredentialsValidationResult result) {
    myResult = result;
  }

  /**
   * Null when the accounts server can be used, otherwise why it cannot.
   */
  @Nullable
  public String getErrorMessage() {
    // Only OK means usable. Every other status, including the MALFORMED_URL and CANT_CONNECT
    // results made for failed checks, gives the result's message.
    return myResult.getStatus() == ServiceCredentialsValidationResult.Status.OK ? null : myResult.getMessage();
  }
}
