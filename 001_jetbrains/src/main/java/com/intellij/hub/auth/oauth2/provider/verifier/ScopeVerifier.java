/*
 * Accepts an access token only if one of its scope entries equals the scope this verifier was
 * built with; the static check can also be called directly with any required scope and allowed
 * list.
 */
package com.intellij.hub.auth.oauth2.provider.verifier;

import com.intellij.hub.auth.InvalidTokenException;
import com.intellij.hub.auth.InvalidTokenScopeException;
import com.intellij.hub.auth.oauth2.token.AccessToken;

import org.jetbrains.annotations.NotNull;

public class ScopeVerifier implements TokenVerifier {
    private final String scope;

    public ScopeVerifier(String scope) {
        this.scope = scope;
    }

    public ScopeVerifier() {
        this(null);
    }

    public String getScope() {
        return scope;
    }

    @Override
    public void verify(@NotNull AccessToken token) throws InvalidTokenScopeException {
        String requiredScope = getScope();
        String[] allowedScopes = token.getScope();
        verify(requiredScope, allowedScopes);
    }

    /**
     * An empty allowed list never matches, and a null required scope matches no non-null entry;
     * both end in an invalid-scope exception listing the required and allowed scopes.
     */
    public static void verify(String requiredScope, String[] allowedScopes) {
        for (String allowedScope : allowedScopes) {
            if (allowedScope.equals(requiredScope)) return;
        }
        throw InvalidTokenException.invalidTokenScope(requiredScope, allowedScopes);
    }
}
