package com.intellij.hub.auth.oauth2.provider.source;

/**
 * The key endpoint answered with a status other than 200.
 */
public class UnexpectedKeyResponseCodeException extends KeyLoadException {

    public UnexpectedKeyResponseCodeException(int statusCode) {
        // No cause: the status, e.g. 503, is the whole message.
        super("Unexpected response code while loading the public key: " + statusCode);
    }
}
