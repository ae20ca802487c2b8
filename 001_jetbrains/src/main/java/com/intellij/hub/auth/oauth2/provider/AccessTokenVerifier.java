package com.intellij.hub.auth.oauth2.provider;

import com.intellij.hub.auth.InvalidTokenException;
import com.intellij.hub.auth.oauth2.provider.source.DSAPublicKeySource;
import com.intellij.hub.auth.oauth2.provider.verifier.ExpirationVerifier;
import com.intellij.hub.auth.oauth2.provider.verifier.SHA1withDSAVerifier;
import com.intellij.hub.auth.oauth2.provider.verifier.ScopeVerifier;
import com.intellij.hub.auth.oauth2.provider.verifier.TokenVerifier;
import com.intellij.hub.auth.oauth2.token.AccessToken;

import org.jetbrains.annotations.NotNull;

/**
 * Accepts an access token only if it is signed with the accounts server's key, has not expired and
 * is granted for the given service.
 */
public class AccessTokenVerifier implements TokenVerifier {
    /**
     * Checks in the order they must pass; the array is built once and never changed.
     */
    private final TokenVerifier[] verifiers;

    public AccessTokenVerifier(@NotNull String clientServiceId, @NotNull DSAPublicKeySource keySource) {
        // The signature goes first, so nothing else is read from a token that was not issued by
        // the server.
        this.verifiers = new TokenVerifier[] {
            new SHA1withDSAVerifier(keySource),
            new ExpirationVerifier(),
            new ScopeVerifier(clientServiceId)
        };
    }

    @Override
    public void verify(@NotNull AccessToken token) throws InvalidTokenException {
        // The first check that throws ends the loop, so later checks never see a token that failed
        // an earlier one.
        for (TokenVerifier verifier : verifiers) {
            verifier.verify(token);
        }
    }
}
