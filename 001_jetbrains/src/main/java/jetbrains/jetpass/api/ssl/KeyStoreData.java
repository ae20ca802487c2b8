package jetbrains.jetpass.api.ssl;

/**
 * Content of a key store and the password that opens it.
 */
public interface KeyStoreData {
    String getBytes();

    /**
     * The password as plain text; keep it out of logs.
     */
    String getPassword();
}
