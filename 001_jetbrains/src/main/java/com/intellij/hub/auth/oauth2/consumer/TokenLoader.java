package com.intellij.hub.auth.oauth2.consumer;

import com.intellij.hub.auth.basic.BasicAuthToken;
import com.intellij.hub.auth.oauth2.token.AccessToken;

import org.jetbrains.annotations.NotNull;

/**
 * Exchanges Basic credentials for access token data. TokenData keeps the raw access token, the
 * refresh token and an expiry time in milliseconds, and parses the access token only when it is
 * first requested.
 */
public interface TokenLoader {

  @NotNull
  TokenData loadAccessToken(@NotNull BasicAuthToken basicToken) throws OAuth2TokenLoadException;

  final class TokenData {

    /**
     * One minute in milliseconds, by which expiry is brought forward.
     */
    private static final int EXPIRATION_GAP = 60 * 1000;

    private volatile AccessToken accessToken;
    private final String rawAccessToken;
    private final String refreshToken;
    private final long expirationTime;

    public TokenData(String accessToken, String refreshToken, long expirationTime) {
      // Only the access token is checked for null; the refresh token may be null.
      if (accessToken == null) {
        throw new IllegalStateException("Hub returned empty response instead of auth token");
      }

      this.rawAccessToken = accessToken;
      this.refreshToken = refreshToken;
      this.expirationTime = expirationTime;
    }

    public AccessToken getAccessToken() {
      // The field is volatile so that a token parsed by one thread is visible to the others.
      if (accessToken == null) {
        accessToken = AccessToken.decode(rawAccessToken);
      }

      return accessToken;
    }

    public String getRawAccessToken() {
      return rawAccessToken;
    }

    public String getRefreshToken() {
      return refreshToken;
    }

    public boolean isExpired() {
      // A token counts as expired one minute early: with expirationTime 30 seconds from now, 30000
      // ms ahead is less than the 60000 ms gap, so this returns true.
      return expirationTime < System.currentTimeMillis() + EXPIRATION_GAP;
    }
  }

}
