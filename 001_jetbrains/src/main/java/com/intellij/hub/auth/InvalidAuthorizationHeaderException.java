/*
 * Header-type token failure; takes only a code, so its description comes from the code.
 */
package com.intellij.hub.auth;

import com.intellij.hub.auth.oauth2.error.VerifyTokenErrorCode;

public class InvalidAuthorizationHeaderException extends InvalidTokenException {
  public InvalidAuthorizationHeaderException(VerifyTokenErrorCode code) {
    super(code);
  }
}
