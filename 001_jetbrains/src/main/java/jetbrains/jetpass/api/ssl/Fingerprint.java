package jetbrains.jetpass.api.ssl;

/**
 * Digests of a certificate, one per algorithm.
 */
public interface Fingerprint {
    /**
     * Each digest as a string, one getter per algorithm.
     */
    String getMd5();

    String getSha1();

    String getSha256();

    String getSha384();

    String getSha512();
}
