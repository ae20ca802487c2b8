/*
 * Exposes certificates from the remote service through the generic named mutable DAO. The base
 * class drives paging, fetching, creating, updating and deleting, and calls back into these hooks.
 * Each hook turns one step into a single CertificateClient call or a CertificateJSON conversion.
 * Listing hides disabled certificates unless the caller asks for them.
 */
package jetbrains.jetpass.dao.remote.api.ssl

import jetbrains.jetpass.api.ssl.Certificate
import jetbrains.jetpass.client.BaseFilter
import jetbrains.jetpass.client.FieldPartial
import jetbrains.jetpass.client.accounts.CertificateClient
import jetbrains.jetpass.client.accounts.Partial
import jetbrains.jetpass.dao.api.ssl.CertificateDAO
import jetbrains.jetpass.dao.remote.api.RemoteNamedMutableDAO
import jetbrains.jetpass.rest.dto.CertificateJSON
import jetbrains.jetpass.sequence.Sequence
import jetbrains.mps.webr.rpc.rest.json.common.runtime.Page

/**
 * The partial passed to the base class is the default field set: id, aliases reduced to their ids,
 * and name.
 */
class RemoteCertificateDAO(var client: CertificateClient) : RemoteNamedMutableDAO<Certificate, CertificateJSON, Partial.Certificate>(Partial.certificate(Partial.Certificate.ID, Partial.Certificate.ALIASES(Partial.Alias.ID), Partial.Certificate.NAME)), CertificateDAO {

  /**
   * The no-argument listing is the variant without disabled certificates, so callers of the base
   * API never get them from here.
   */
  override fun getAllItems(): Sequence<Certificate> {
    return getAllItems(false)
  }

  override fun getAllItems(withDisabled: Boolean): Sequence<Certificate> {
    val all = super.getAllItems()
    // Filtering runs locally on the sequence the base class already fetched with the query from
    // filter(), so no second request is made.
    return if (withDisabled) all else all.filter { !it.isDisabled }
  }

  override fun filter(): BaseFilter<*> {
    // Server queries pass disabled(true), so any hiding of disabled certificates happens in
    // getAllItems above.
    return CertificateClient.filter().disabled(true)
  }

  override fun doCreate(json: CertificateJSON, partial: FieldPartial<Partial.Certificate>): CertificateJSON {
    return client.createCertificate(json, partial)
  }

  override fun doUpdate(id: String, change: CertificateJSON) {
    client.updateCertificate(id, change)
  }

  /**
   * The successor id is ignored, and the certificate is deleted by its id alone.
   */
  override fun doDelete(id: String, successor: String?) {
    client.deleteCertificate(id)
  }

  override fun toJSON(item: Certificate): CertificateJSON {
    return CertificateJSON.wrap(item)
  }

  /**
   * The result carries only the id, which is enough for the server to treat it as a reference to
   * an existing certificate.
   */
  override fun newJSON(id: String): CertificateJSON {
    val json = CertificateJSON()
    json.setId(id)
    return json
  }

  /**
   * Builds a partial that selects just the one named field.
   */
  override fun createPartial(fieldName: String): FieldPartial<Partial.Certificate> {
    return Partial.certificate(Partial.Certificate(fieldName))
  }

  override fun fetchPage(filter: BaseFilter<*>, partial: FieldPartial<Partial.Certificate>): Page<CertificateJSON> {
    return client.getCertificatePage(filter, partial)
  }

  override fun fetchItem(id: String, partial: FieldPartial<Partial.Certificate>): CertificateJSON? {
    return client.getCertificate(id, partial)
  }
}
