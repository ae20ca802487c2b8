/*
 * Wraps the "certificates" path under the root resource, with calls to list, create, read, update
 * and delete certificates and to run query assist. Each call narrows the target with the inherited
 * apply or path and then sends the request through prepare. Page maps the JSON "certificates"
 * array, and Filter adds a "disabled" condition on top of BaseFilter.
 */
package jetbrains.jetpass.client.accounts;

import com.intellij.hub.auth.oauth2.consumer.TokenHolder;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.HttpMethod;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

import jetbrains.jetpass.client.BaseClient;
import jetbrains.jetpass.client.BaseFilter;
import jetbrains.jetpass.client.FieldPartial;
import jetbrains.jetpass.rest.dto.CertificateJSON;
import jetbrains.jetpass.rest.dto.QueryAssistJSON;
import jetbrains.mps.webr.rpc.rest.json.common.runtime.BasePage;

import org.glassfish.jersey.uri.UriComponent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CertificateClient extends BaseClient {

  public CertificateClient(@NotNull WebTarget rootResource) {
    this(rootResource, null);
  }

  public CertificateClient(@NotNull WebTarget rootResource, TokenHolder container) {
    // All requests from this client go to paths below root/certificates.
    super(rootResource.path("certificates"), container);
  }

  @NotNull
  public Page getCertificatePage(@Nullable BaseFilter filter, @Nullable FieldPartial<Partial.Certificate> partial) {
    // The partial and filter are combined into one target, and the response is read as a Page.
    return prepare(apply(partial, filter)).get(Page.class);
  }

  @NotNull
  public CertificateJSON createCertificate(@NotNull CertificateJSON entity, @Nullable FieldPartial<Partial.Certificate> partial) {
    return prepare(apply(partial)).post(Entity.json(entity), CertificateJSON.class);
  }

  @Nullable
  public CertificateJSON getCertificate(@NotNull String certificateId, @Nullable FieldPartial<Partial.Certificate> partial) {
    return get(null, certificateId, partial);
  }

  /**
   * byproperty is an optional path segment placed before the key. The key is encoded as one path
   * segment, so "a/b" becomes "a%2Fb" instead of two segments.
   */
  private CertificateJSON get(String byproperty, String key, @Nullable FieldPartial<Partial.Certificate> partial) {
    WebTarget resource = apply(partial);
    if (byproperty != null) resource = resource.path(byproperty);
    resource = resource.path(UriComponent.encode(key, UriComponent.Type.PATH_SEGMENT));
    try {
      return prepare(resource).get(CertificateJSON.class);
    } catch (WebApplicationException ex) {
      // A 404 becomes null, which is what getCertificate's @Nullable reflects; any other HTTP
      // error is rethrown.
      if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
        return null;
      }
      throw ex;
    }
  }

  public void deleteCertificate(@NotNull String certificateId) {
    WebTarget path = path(certificateId);
    // The delete response body is read as CertificateJSON and then dropped.
    prepare(path).delete(CertificateJSON.class);
  }

  public void updateCertificate(@NotNull String certificateId, @NotNull CertificateJSON entity) {
    // The update is sent as a POST to the certificate's path, and the returned entity is
    // discarded.
    prepare(path(certificateId)).post(Entity.json(entity), CertificateJSON.class);
  }

  public QueryAssistJSON queryAssist(@Nullable String query, @Nullable Integer caret, @Nullable FieldPartial<Partial.QueryAssist> partial) {
    WebTarget resource = apply(partial);
    WebTarget r = resource;
    // query and caret are added only when non-null, and the "queryAssist" segment is added after
    // them. The anonymous GenericType keeps the response type for reading.
    if (query != null) r = r.queryParam("query", wrapObject(query));
    if (caret != null) r = r.queryParam("caret", wrapObject(caret));
    return prepare(r.path("queryAssist")).method(HttpMethod.GET, new GenericType<QueryAssistJSON>() {});
  }

  @NotNull
  public static Filter filter() {
    return new Filter();
  }

  @XmlRootElement(name = "page")
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlSeeAlso(value = BasePage.class)
  public static class Page extends BasePage<CertificateJSON> {

    @XmlElement(name = "certificates")
    private List<CertificateJSON> certificates;

    @NotNull
    public List<CertificateJSON> getCertificates() {
      return getItems();
    }

    @Override
    @NotNull
    public List<CertificateJSON> getItems() {
      // When the JSON has no "certificates" array, a new empty list is returned on each call, so
      // adding to it changes nothing in the page.
      return certificates != null ? certificates : new ArrayList<>(0);
    }
  }

  public static class Filter extends BaseFilter<Filter> {

    /**
     * Private, so instances come only from filter().
     */
    private Filter() {
    }

    public Filter disabled(Boolean disabled) {
      // Adds the "disabled" condition and returns the same filter so calls can be chained.
      add("disabled", disabled);
      return this;
    }
  }
}
