/*
 * Permanent-token failure; one constructor uses the code's own description, the other a
 * caller-written one such as a username mismatch message.
 */
package com.intellij.hub.auth;

import com.intellij.hub.auth.oauth2.error.VerifyTokenErrorCode;

public class InvalidPermanentTokenException extends InvalidTokenException {
  public InvalidPermanentTokenException(VerifyTokenErrorCode code) {
    super(code);
  }

    public InvalidPermanentTokenException(VerifyTokenErrorCode code, String description) {
        super(code, description);
    }
}
