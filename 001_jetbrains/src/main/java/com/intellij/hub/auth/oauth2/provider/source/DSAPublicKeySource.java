package com.intellij.hub.auth.oauth2.provider.source;

import java.security.PublicKey;

import org.jetbrains.annotations.NotNull;

/**
 * The accounts server's public key that access tokens are signed with, and its version.
 */
public interface DSAPublicKeySource {
    @NotNull
    PublicKey getKey() throws KeyLoadException;

    /**
     * The version access tokens name the key by, compared to tell whether a newer key exists.
     */
    int getVersion() throws KeyLoadException;

    /**
     * Loads the key again, e.g. when a token names a newer key version than the one known.
     */
    void forceUpdate() throws KeyLoadException;
}
