package jetbrains.jetpass.api.ssl;

import jetbrains.jetpass.api.NamedItem;

/**
 * A stored certificate: its data and the details read from it.
 */
public interface Certificate extends NamedItem, CertificateInfo {
    Boolean isDisabled();

    /**
     * The certificate data as a string; the details read from it come from CertificateInfo.
     */
    String getData();
}
