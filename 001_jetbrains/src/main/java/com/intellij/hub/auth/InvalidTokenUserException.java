/*
 * Failure tied to the token's owning user, always built with an explicit description.
 */
package com.intellij.hub.auth;

import com.intellij.hub.auth.oauth2.error.VerifyTokenErrorCode;

public class InvalidTokenUserException extends InvalidTokenException {
    public InvalidTokenUserException(VerifyTokenErrorCode code, String description) {
        super(code, description);
    }
}
