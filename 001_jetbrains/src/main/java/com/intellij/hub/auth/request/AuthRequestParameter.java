package com.intellij.hub.auth.request;

/**
 * Values of the parameters of an authorization request. Each one is sent as its name in lower
 * case.
 */
public final class AuthRequestParameter {

  /**
   * Only groups the enums below; the private constructor keeps instances from being made outside
   * this class.
   */
  private AuthRequestParameter() {
  }

  /**
   * request_credentials: DEFAULT leaves it to the server (the parameter is not sent); REQUIRED
   * asks the user to enter credentials even when signed in already.
   */
  public enum RequestCredentials {
    DEFAULT,
    REQUIRED
  }

  /**
   * access_type: OFFLINE asks for a refresh token along with the access token.
   */
  public enum AccessType {
    ONLINE,
    OFFLINE
  }
}
