package jetbrains.jetpass.api.ssl;

/**
 * Something that connects over TLS with the key store it gives.
 */
public interface SecuredProvider {
    /**
     * KeyStore here is this package's type, not java.security.KeyStore.
     */
    KeyStore getKeyStore();
}
