/*
 * Represents a long-lived bearer token identified by a username, a token name and a secret,
 * written as "perm:" followed by the Base64 username, a dot, the Base64 name, a dot and the
 * secret. encode() and decode() convert between the object and that string, and the header methods
 * add, check or strip a "Bearer " prefix; isPermanentTokenHeader() lets callers tell this format
 * apart from other bearer tokens that share the prefix.
 */
package com.intellij.hub.auth.oauth2.token;

import com.intellij.hub.auth.AuthToken;
import com.intellij.hub.auth.InvalidTokenException;

import java.nio.charset.Charset;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.DatatypeConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PermanentToken implements AuthToken {
    private final String username;
    private final String name;
    private final String secret;

    public PermanentToken(@NotNull String username, @NotNull String name, @NotNull String secret) {
        this.username = username;
        this.secret = secret;
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return this.name;
    }

    public String getSecret() {
        return secret;
    }

    @NotNull
    @Override
    public String getType() {
        return "Bearer";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality and the hash use only username and secret, so two tokens differing only by name
        // are equal; instanceof lets subclasses compare equal too.
        if (!(o instanceof PermanentToken)) return false;
        PermanentToken that = (PermanentToken) o;
        return Objects.equals(getUsername(), that.getUsername()) &&
                Objects.equals(getSecret(), that.getSecret());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getUsername(), getSecret());
    }

    @Override
    public String toString() {
        // The secret is left out of the text form.
        return "perm{" + username + "}.{" + name + "}";
    }

    @NotNull
    @Override
    public String encode() {
        // Base64 output never contains a dot, so the first two fields cannot break the
        // dot-separated layout; the secret is written as is.
        String usernameBase64 = DatatypeConverter.printBase64Binary(username.getBytes(Charset.forName("UTF-8")));
        String nameBase64 = DatatypeConverter.printBase64Binary(name.getBytes(Charset.forName("UTF-8")));
        return "perm" + ":" + usernameBase64 + "." + nameBase64 + "." + getSecret();
    }

    /**
     * The first two groups forbid dots while the third takes everything left, so a secret may
     * itself contain dots.
     */
    private static final Pattern TOKEN_PATTERN = Pattern.compile(
            "perm:([^.]+)\\.([^.]+)\\.(.+)"
    );

    @NotNull
    public static PermanentToken decode(@NotNull String data) {
        Matcher matcher = TOKEN_PATTERN.matcher(data);
        if (!matcher.matches()) {
            throw InvalidTokenException.malformedPermanentToken();
        }

        String username;
        try {
            username = new String(DatatypeConverter.parseBase64Binary(matcher.group(1)),
                    Charset.forName("UTF-8"));
        } catch (Exception e) {
            throw InvalidTokenException.malformedPermanentTokenUsername(e);
        }

        String name;
        try {
            name = new String(DatatypeConverter.parseBase64Binary(matcher.group(2)),
                    Charset.forName("UTF-8"));
        } catch (Exception e) {
            throw InvalidTokenException.malformedPermanentTokenName(e);
        }

        String secret = matcher.group(3);

        return new PermanentToken(username, name, secret);
    }

    @NotNull
    public static String encodeHeader(@NotNull PermanentToken token) {
        return "Bearer " + token.encode();
    }

    public static boolean isPermanentTokenHeader(@Nullable String header) {
        return header != null && header.startsWith("Bearer ")
                && TOKEN_PATTERN.matcher(header.substring("Bearer ".length())).matches();
    }

    @NotNull
    public static PermanentToken decodeHeader(@NotNull String header) throws InvalidTokenException {
        // A "Bearer " header whose value does not match the permanent format, such as an access
        // token, is rejected with the same header-type exception.
        if (!isPermanentTokenHeader(header)) {
            throw InvalidTokenException.bearerAuthHeaderTypeExpected();
        }
        return decode(header.substring("Bearer ".length()));
    }
}
