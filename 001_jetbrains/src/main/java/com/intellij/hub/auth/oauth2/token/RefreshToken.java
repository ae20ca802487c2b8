/*
 * An access token extended with a refresh token ID; it reuses the given token's data, key version
 * and signature bytes, and its inherited getType() still reports "Bearer".
 */
package com.intellij.hub.auth.oauth2.token;

import org.jetbrains.annotations.NotNull;

public class RefreshToken extends AccessToken {
    public static final String TYPE = "Refresh";
    private final String refreshTokenID;

    public RefreshToken(@NotNull final AccessToken token, @NotNull final String refreshTokenId) {
        super(token.getData(), token.getKeyVersion(), token.getSignature());
        this.refreshTokenID = refreshTokenId;
    }

    public String getRefreshTokenID() {
        return refreshTokenID;
    }
}
