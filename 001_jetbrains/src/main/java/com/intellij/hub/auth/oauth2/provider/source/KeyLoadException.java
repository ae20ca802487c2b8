package com.intellij.hub.auth.oauth2.provider.source;

import com.intellij.hub.auth.OAuthException;
import com.intellij.hub.core.Error;

/**
 * The accounts server's public key could not be loaded, so no token can be checked; reported as a
 * key_load_error.
 */
public class KeyLoadException extends OAuthException {

    public KeyLoadException(String message) {
        super(message);
    }

    public KeyLoadException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The cause's message is appended, e.g. "Unable to load the public key: Connection refused".
     */
    public KeyLoadException(Throwable cause) {
        this("Unable to load the public key: " + cause.getMessage(), cause);
    }

    @Override
    public Error getOAuthError() {
        // A new error object on every call, built from this exception.
        return new KeyLoadError(this);
    }
}
