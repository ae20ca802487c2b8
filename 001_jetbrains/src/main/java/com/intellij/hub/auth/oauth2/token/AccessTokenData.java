/*
 * Holds the signed part of an access token: expiration, client, optional user and one or more
 * scope entries, with a dot-separated text encoding that is also the input to signature checks
 * through getBytes(). Instances are built either from an explicit expiration date or from a
 * time-to-live in seconds counted from now; decode() always uses the date form, so decoded data
 * reports a TTL of -1.
 */
package com.intellij.hub.auth.oauth2.token;

import com.intellij.hub.auth.InvalidTokenException;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AccessTokenData {
    private static final Charset DEFAULT_CHARSET = Charset.forName("utf-8");
    private static final String DELIMITER = ".";

    private final Date expiration;
    private final String client;
    private final String user;
    private final String[] scope;

    /**
     * Not part of equals or hashCode; -1 when built from an explicit expiration date.
     */
    private final int ttlSeconds;

    private AccessTokenData(@NotNull Date expiration,
            int timeToLiveSeconds,
            @NotNull String client,
            @Nullable String user,
            @NotNull String... scope) {
        this.expiration = expiration;
        this.ttlSeconds = timeToLiveSeconds;
        this.client = client;
        this.user = user;
        this.scope = scope;
    }

    public AccessTokenData(@NotNull Date expiration,
            @NotNull String client,
            @Nullable String user,
            @NotNull String... target) {
        this(expiration, -1, client, user, target);
    }

    public AccessTokenData(int timeToLiveSeconds,
            @NotNull String client,
            @Nullable String user,
            @NotNull String... target) {
        // Multiplying by 1000L keeps the arithmetic in long; in int, a TTL above about 2,147,483
        // seconds would overflow. For a TTL of 3600 the expiration is now plus 3,600,000 ms.
        this(new Date(System.currentTimeMillis() + (timeToLiveSeconds * 1000L)),
             timeToLiveSeconds, client, user, target);
    }

    public int getTTLSeconds() {
        return ttlSeconds;
    }

    @NotNull
    public Date getExpiration() {
        return expiration;
    }

    @NotNull
    public String getClient() {
        return client;
    }

    @Nullable
    public String getUser() {
        return user;
    }

    @NotNull
    public String[] getScope() {
        return scope;
    }

    @NotNull
    public byte[] getBytes() {
        // These bytes are what the token signature covers, so they depend on encode() and the
        // UTF-8 charset staying unchanged.
        return encode().getBytes(DEFAULT_CHARSET);
    }

    @NotNull
    public String encode() {
        // Example: expiration 1000 ms, client "c", no user and scope ["s"] encode as "1000.c..s";
        // a missing user becomes an empty field.
        return expiration.getTime() + DELIMITER +
               client + DELIMITER +
               (user != null ? user : "") + DELIMITER +
               ScopeUtil.encodeScope(scope);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AccessTokenData tokenData = (AccessTokenData) o;

        // The user field is neither compared here nor hashed.
        return client.equals(tokenData.client) &&
               Arrays.equals(scope, tokenData.scope) &&
               expiration.equals(tokenData.expiration);
    }

    @Override
    public int hashCode() {
        int result = expiration.hashCode();
        result = 31 * result + client.hashCode();
        result = 31 * result + Arrays.hashCode(scope);
        return result;
    }

    @Override
    public String toString() {
        return String.format("%s{expiration=%s, client=%s, user=%s, scope=%s}",
                             getClass().getSimpleName(),
                             expiration,
                             client,
                             user,
                             Arrays.toString(scope));
    }

    @NotNull
    public static AccessTokenData decode(@NotNull String data) {
        // Splitting "1000.c..s" gives exactly four parts with an empty third one, which decodes as
        // a null user; split drops trailing empty strings, so an empty last field also fails the
        // count of four.
        String[] parts = data.split(Pattern.quote(DELIMITER));
        if (parts.length != 4) {
            throw InvalidTokenException.malformedTokenData();
        }

        long expiration;
        try {
            // The first field must be epoch milliseconds that fit a long; otherwise an
            // expiration-format exception is thrown.
            expiration = Long.parseLong(parts[0]);
        } catch (NumberFormatException e) {
            throw InvalidTokenException.malformedTokenExpiration(e);
        }

        return new AccessTokenData(
                new Date(expiration),
                parts[1],
                parts[2].isEmpty() ? null : parts[2],
                ScopeUtil.decodeScope(parts[3])
        );
    }
}
