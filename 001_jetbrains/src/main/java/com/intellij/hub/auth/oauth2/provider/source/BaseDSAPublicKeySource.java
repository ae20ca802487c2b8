/*
 * Caches the key pair that a subclass's loadKey returns; getKey and getVersion load it lazily
 * through double-checked locking, and forceUpdate replaces it under the same lock.
 */
package com.intellij.hub.auth.oauth2.provider.source;

import java.security.PublicKey;

import org.jetbrains.annotations.NotNull;

/**
 * Loads the key on first use and keeps it until forceUpdate. A failed load keeps the key known
 * before and throws KeyLoadException.
 */
public abstract class BaseDSAPublicKeySource implements DSAPublicKeySource {
    /**
     * Volatile, so the unlocked read in get sees a pair that another thread has fully published.
     */
    private volatile KeyAndVersion keyAndVersion;

    @NotNull
    protected abstract KeyAndVersion loadKey() throws KeyLoadException;

    @NotNull
    @Override
    public PublicKey getKey() throws KeyLoadException {
        return get().getKey();
    }

    @Override
    public int getVersion() throws KeyLoadException {
        return get().getVersion();
    }

    @Override
    public synchronized void forceUpdate() throws KeyLoadException {
        keyAndVersion = loadKey();
    }

    @NotNull
    private KeyAndVersion get() throws KeyLoadException {
        KeyAndVersion current = keyAndVersion;
        if (current == null) {
            synchronized (this) {
                // Checked again under the lock, because another thread may have loaded the key
                // while this one waited.
                current = keyAndVersion;
                if (current == null) {
                    current = loadKey();
                    keyAndVersion = current;
                }
            }
        }
        return current;
    }
}
