package com.intellij.hub.auth.oauth2.provider.verifier;

import com.intellij.hub.auth.InvalidTokenException;
import com.intellij.hub.auth.oauth2.token.AccessToken;

import org.jetbrains.annotations.NotNull;

/**
 * One check of an access token; a token that fails it is rejected with an InvalidTokenException.
 */
public interface TokenVerifier {
    /**
     * Returns normally when the token passes this check; there is no result to inspect.
     */
    void verify(@NotNull AccessToken token) throws InvalidTokenException;
}
