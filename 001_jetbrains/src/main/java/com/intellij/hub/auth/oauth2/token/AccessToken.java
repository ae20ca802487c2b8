/*
 * Represents a signed bearer access token: token data plus the key version and raw signature
 * bytes, with conversion to and from a text form and an HTTP Authorization header value. encode()
 * writes the data's own encoding, a semicolon, the key version, a dot and the Base64 signature;
 * decode() splits that string back apart and hands the data part to AccessTokenData.decode.
 * decodeHeader() and encodeHeader() strip or add the "Bearer " prefix around the same format.
 */
package com.intellij.hub.auth.oauth2.token;

import com.intellij.hub.auth.AuthToken;
import com.intellij.hub.auth.InvalidTokenException;

import java.util.Arrays;
import java.util.Date;
import java.util.regex.Pattern;

import javax.xml.bind.DatatypeConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AccessToken implements AuthToken {
    private static final String DATA_DELIMITER = ";";
    private static final String DELIMITER = ".";

    private final AccessTokenData data;
    private final int keyVersion;
    private final byte[] signature;

    public AccessToken(@NotNull AccessTokenData data, int keyVersion, @NotNull byte[] signature) {
        this.data = data;
        this.keyVersion = keyVersion;
        this.signature = signature;
    }

    @NotNull
    public Date getExpirationDate() {
        return data.getExpiration();
    }

    public int getTTLSeconds() {
        return data.getTTLSeconds();
    }

    @NotNull
    public String getClient() {
        return data.getClient();
    }

    /**
     * @deprecated Use {@link #getScope()}.
     */
    @Deprecated
    @NotNull
    public String getTarget() {
        // Returns the first scope entry, so it throws if the scope array is empty.
        return getScope()[0];
    }

    @NotNull
    public String[] getScope() {
        return data.getScope();
    }

    @Nullable
    public String getUser() {
        return data.getUser();
    }

    @NotNull
    public AccessTokenData getData() {
        return data;
    }

    public int getKeyVersion() {
        return keyVersion;
    }

    @NotNull
    public byte[] getSignature() {
        return signature;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AccessToken that = (AccessToken) o;

        // The key version takes no part in equality or the hash; two tokens are equal when their
        // data and signature bytes match.
        return data.equals(that.data) && Arrays.equals(signature, that.signature);
    }

    @Override
    public int hashCode() {
        int result = data.hashCode();
        result = 31 * result + Arrays.hashCode(signature);
        return result;
    }

    @Override
    public String toString() {
        return String.format("%s{data=%s, signature=%s}",
                             getClass().getSimpleName(),
                             data,
                             DatatypeConverter.printBase64Binary(signature));
    }

    @NotNull
    @Override
    public String encode() {
        return data.encode() + DATA_DELIMITER + encodeVersionAndSignature();
    }

    @NotNull
    private String encodeVersionAndSignature() {
        // Base64 output contains no dots or semicolons, so this suffix splits cleanly; for version
        // 3 it reads "3." followed by the Base64 text.
        return keyVersion + DELIMITER + DatatypeConverter.printBase64Binary(signature);
    }

    @NotNull
    @Override
    public String getType() {
        return "Bearer";
    }

    @NotNull
    public static AccessToken decode(@NotNull String token) {
        // Example: "1000.c..s;3.AAE=" splits into the data "1000.c..s" and the suffix "3.AAE=";
        // any other number of semicolon-separated parts is rejected as malformed.
        String[] parts = token.split(Pattern.quote(DATA_DELIMITER));
        if (parts.length != 2) {
            throw InvalidTokenException.malformedOAuthToken();
        }

        String[] versionAndSignature = parts[1].split(Pattern.quote(DELIMITER));
        if (versionAndSignature.length != 2) {
            throw InvalidTokenException.malformedTokenSignature();
        }

        Integer version;
        try {
            // Any text that is not a decimal int, including an empty version field, becomes a
            // malformed-version exception.
            version = Integer.valueOf(versionAndSignature[0]);
        } catch (NumberFormatException e) {
            throw InvalidTokenException.malformedTokenVersion(e);
        }

        byte[] signature;
        try {
            // Any failure while parsing the Base64 text is reported as a malformed signature.
            signature = DatatypeConverter.parseBase64Binary(versionAndSignature[1]);
        } catch (Exception e) {
            throw InvalidTokenException.malformedTokenSignature(e);
        }

        return new AccessToken(AccessTokenData.decode(parts[0]), version, signature);
    }

    @NotNull
    public static AccessToken decodeHeader(@NotNull String header) throws InvalidTokenException {
        if (!isBearer(header)) {
            throw InvalidTokenException.bearerAuthHeaderTypeExpected();
        }
        // The prefix check is case-sensitive and needs the single trailing space; everything after
        // it must be the encoded token.
        return decode(header.substring("Bearer ".length()));
    }

    @NotNull
    public static String encodeHeader(@NotNull AccessToken token) {
        return "Bearer " + token.encode();
    }

    public static boolean isBearer(@Nullable String header) {
        return header != null && header.startsWith("Bearer ");
    }
}
