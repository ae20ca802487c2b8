package jetbrains.jetpass.api.ssl;

import java.util.Calendar;

/**
 * The details read from an X.509 certificate.
 */
public interface CertificateInfo {
    String getCertificateType();

    Integer getVersion();

    String getSerialNumber();

    String getIssuedBy();

    String getIssuedTo();

    /**
     * Start of the X.509 validity period that ends at getValidTo; outside that window the
     * certificate is not valid.
     */
    Calendar getValidFrom();

    Calendar getValidTo();

    String getAlgorithm();

    Fingerprint getFingerprint();
}
