package com.intellij.hub.auth.oauth2.provider.source;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import org.jetbrains.annotations.NotNull;

/**
 * A public key with the version that access tokens name it by.
 */
public class KeyAndVersion {
    private static final String DELIMITER = ".";
    private static final String KEY_ALGORITHM = "DSA";

    private final PublicKey key;
    private final int version;

    public KeyAndVersion(@NotNull PublicKey key, int version) {
        this.key = key;
        this.version = version;
    }

    @NotNull
    public PublicKey getKey() {
        return key;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Reads the answer of the key endpoint: "version.key", the decimal key version, a dot, and the
     * DSA public key as Base64 of its X.509 (SubjectPublicKeyInfo) encoding, e.g. "3.MIIBtzCCASsG...".
     * The same layout as the "version.signature" tail of an encoded access token; surrounding
     * white space is ignored.
     */
    @NotNull
    public static KeyAndVersion parse(@NotNull String hubPublicKeyResponse) throws KeyLoadException {
        String response = hubPublicKeyResponse.trim();
        // The first dot splits the answer. Base64 has no dots, so "3.MIIB..." gives version 3 and
        // the key text after the dot.
        int delimiter = response.indexOf(DELIMITER);
        // An answer with no dot at all, an empty one included, fails before any parsing.
        if (delimiter < 0) {
            throw new KeyLoadException("Malformed public key response: no key version");
        }
        try {
            // A non-numeric or empty version, bad Base64, or bytes that are not an X.509 DSA key
            // all land in the catch below. They end up as one KeyLoadException that carries the
            // cause.
            int version = Integer.parseInt(response.substring(0, delimiter));
            byte[] encodedKey = Base64.getDecoder().decode(response.substring(delimiter + 1));
            PublicKey key = KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(encodedKey));
            return new KeyAndVersion(key, version);
        } catch (Exception e) {
            throw new KeyLoadException("Malformed public key response", e);
        }
    }
}
