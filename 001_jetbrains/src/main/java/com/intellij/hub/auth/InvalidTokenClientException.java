/*
 * Token failure about the token's client; it always needs an explicit description along with the
 * code.
 */
package com.intellij.hub.auth;

import com.intellij.hub.auth.oauth2.error.VerifyTokenErrorCode;

public class InvalidTokenClientException extends InvalidTokenException {
    public InvalidTokenClientException(VerifyTokenErrorCode code, String description) {
        super(code, description);
    }
}
