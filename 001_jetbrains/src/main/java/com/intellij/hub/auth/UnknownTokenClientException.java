/*
 * Client failure that also remembers the unrecognized client id, so handlers can read it without
 * parsing the description.
 */
package com.intellij.hub.auth;

import com.intellij.hub.auth.oauth2.error.VerifyTokenErrorCode;

public class UnknownTokenClientException extends InvalidTokenClientException {
  private String clientId;

  public UnknownTokenClientException(VerifyTokenErrorCode code, String description, String clientId) {
    super(code, description);
    this.clientId = clientId;
  }

  public String getClientId() {
    return clientId;
  }
}
