/*
 * Failure for malformed token data; it can take the code's description, a custom description, or a
 * cause whose message later joins the developer description.
 */
package com.intellij.hub.auth;

import com.intellij.hub.auth.oauth2.error.VerifyTokenErrorCode;

public class InvalidTokenDataException extends InvalidTokenException {
    public InvalidTokenDataException(VerifyTokenErrorCode code) {
        super(code);
    }

    public InvalidTokenDataException(VerifyTokenErrorCode code, String description) {
        super(code, description);
    }

    public InvalidTokenDataException(VerifyTokenErrorCode code, Throwable cause) {
        super(code, cause);
    }
}
