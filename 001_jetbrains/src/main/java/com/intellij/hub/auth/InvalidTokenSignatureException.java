/*
 * Signature failure for tokens; the cause-taking constructor keeps the code's description and
 * records the underlying exception for the developer description.
 */
package com.intellij.hub.auth;

import com.intellij.hub.auth.oauth2.error.VerifyTokenErrorCode;

public class InvalidTokenSignatureException extends InvalidTokenException {
    public InvalidTokenSignatureException(VerifyTokenErrorCode code) {
        super(code);
    }

    public InvalidTokenSignatureException(VerifyTokenErrorCode code, Throwable cause) {
        super(code, cause);
    }
}
