/*
 * Extends a named item with key store data, a list of certificate info entries and one separate
 * certificate info entry, all kept as plain nullable references.
 */
package jetbrains.jetpass.pojo.api.ssl;

import java.util.List;

import jetbrains.jetpass.api.ssl.CertificateInfo;
import jetbrains.jetpass.api.ssl.KeyStore;
import jetbrains.jetpass.api.ssl.KeyStoreData;
import jetbrains.jetpass.pojo.api.NamedItemImpl;

public class KeyStoreImpl extends NamedItemImpl implements KeyStore {

  private KeyStoreData myData;
  /**
   * Set independently of the single certificate below; nothing here keeps the two consistent.
   */
  private List<CertificateInfo> myCertificates;
  private CertificateInfo myCertificate;

  public KeyStoreData getData() {
    return myData;
  }

  public void setData(KeyStoreData data) {
    myData = data;
  }

  public List<CertificateInfo> getCertificates() {
    return myCertificates;
  }

  /**
   * Stores the given list itself, not a copy.
   */
  public void setCertificates(List<CertificateInfo> certificates) {
    myCertificates = certificates;
  }

  public CertificateInfo getCertificate() {
    return myCertificate;
  }

  public void setCertificate(CertificateInfo certificate) {
    myCertificate = certificate;
  }

}
