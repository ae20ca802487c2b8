/*
 * Scope failure for tokens, built either with the code's own description or with a message naming
 * the required and granted scopes.
 */
package com.intellij.hub.auth;

import com.intellij.hub.auth.oauth2.error.VerifyTokenErrorCode;

public class InvalidTokenScopeException extends InvalidTokenException {
    public InvalidTokenScopeException(VerifyTokenErrorCode code) {
        super(code);
    }

    public InvalidTokenScopeException(VerifyTokenErrorCode code, String description) {
        super(code, description);
    }
}
