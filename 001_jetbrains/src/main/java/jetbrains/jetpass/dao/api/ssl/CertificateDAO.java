package jetbrains.jetpass.dao.api.ssl;

import jetbrains.jetpass.api.ssl.Certificate;
import jetbrains.jetpass.dao.api.MutableDAO;
import jetbrains.jetpass.dao.api.NamedDAO;
import jetbrains.jetpass.sequence.Sequence;

/**
 * @category DAO Interface
 */
public interface CertificateDAO extends MutableDAO<Certificate>, NamedDAO<Certificate> {

  /**
   * getAllItems() leaves the disabled certificates out; this one includes them on request.
   */
  Sequence<Certificate> getAllItems(boolean withDisabled);
}
