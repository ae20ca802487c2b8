/*
 * A named key store with optional data and an optional single certificate; the deprecated getter
 * returns a collection of certificates instead.
 */
package jetbrains.jetpass.api.ssl;

import jetbrains.jetpass.api.NamedItem;

import org.jetbrains.annotations.Nullable;

public interface KeyStore extends NamedItem {
    @Nullable
    KeyStoreData getData();

    @Deprecated
    @Nullable
    Iterable<? extends CertificateInfo> getCertificates();

    @Nullable
    CertificateInfo getCertificate();
}
