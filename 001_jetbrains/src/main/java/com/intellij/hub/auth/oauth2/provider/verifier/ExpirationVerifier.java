/*
 * Rejects an access token whose expiration date lies before the current time, throwing an
 * expired-token exception that carries both the check time and the expiration.
 */
package com.intellij.hub.auth.oauth2.provider.verifier;

import com.intellij.hub.auth.InvalidTokenException;
import com.intellij.hub.auth.TokenExpiredException;
import com.intellij.hub.auth.oauth2.token.AccessToken;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class ExpirationVerifier implements TokenVerifier {
    @Override
    public void verify(@NotNull AccessToken token) throws TokenExpiredException {
        Date checkedAt = new Date();
        Date grantedTill = token.getExpirationDate();
        // The comparison is strict, so a token expiring at exactly the check time still passes.
        if (grantedTill.before(checkedAt)) {
            throw InvalidTokenException.expired(checkedAt, grantedTill);
        }
    }
}
