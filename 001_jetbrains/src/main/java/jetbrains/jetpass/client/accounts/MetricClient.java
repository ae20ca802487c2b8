/*
 * Wraps the REST resource under the "metrics" path: a paged listing, a lookup by id and a
 * diagnostics dump request. Lookups percent-encode the id as one path segment. They return null
 * when the server answers 404 and rethrow other error statuses. Listing results arrive as a Page
 * whose getItems substitutes an empty list when the response has no metrics element.
 */
package jetbrains.jetpass.client.accounts;

import com.intellij.hub.auth.oauth2.consumer.TokenHolder;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

import jetbrains.jetpass.client.BaseClient;
import jetbrains.jetpass.client.BaseFilter;
import jetbrains.jetpass.client.FieldPartial;
import jetbrains.jetpass.rest.dto.MetricsJSON;
import jetbrains.mps.webr.rpc.rest.json.common.runtime.BasePage;

import org.glassfish.jersey.uri.UriComponent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MetricClient extends BaseClient {
  public MetricClient(@NotNull WebTarget rootResource) {
    this(rootResource, null);
  }

  public MetricClient(@NotNull WebTarget rootResource, TokenHolder container) {
    super(rootResource.path("metrics"), container);
  }

  @NotNull
  public Page getMetricPage(@Nullable BaseFilter filter, @Nullable FieldPartial<Partial.Metrics> partial) {
    return prepare(apply(partial, filter)).get(Page.class);
  }

  @Nullable
  public MetricsJSON getMetric(@NotNull String metricId, @Nullable FieldPartial<Partial.Metrics> partial) {
    return get(null, metricId, partial);
  }

  /**
   * The only caller passes null for byproperty, so the encoded id is appended right after the base
   * path, and an id such as "x/y" travels as "x%2Fy".
   */
  private MetricsJSON get(String byproperty, String key, @Nullable FieldPartial<Partial.Metrics> partial) {
    WebTarget resource = apply(partial);
    if (byproperty != null) {
      resource = resource.path(byproperty);
    }
    resource = resource.path(UriComponent.encode(key, UriComponent.Type.PATH_SEGMENT));
    try {
      return prepare(resource).get(MetricsJSON.class);
    } catch (WebApplicationException ex) {
      if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
        return null;
      }
      throw ex;
    }
  }

  public void dumpDiagnostics() {
    WebTarget resource = apply(null);
    WebTarget r = resource;
    // POST with no body to the dumpDiagnostics sub-resource; no partial is applied and the
    // response is not read.
    prepare(r.path("dumpDiagnostics")).method("POST");
  }

  @NotNull
  public static Filter filter() {
    return new Filter();
  }

  @XmlRootElement(name = "page")
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlSeeAlso(BasePage.class)
  public static class Page extends BasePage<MetricsJSON> {
    @XmlElement(name = "metrics")
    private List<MetricsJSON> metrics;

    @NotNull
    public List<MetricsJSON> getMetrics() {
      return getItems();
    }

    @Override
    @NotNull
    public List<MetricsJSON> getItems() {
      // A missing metrics element gives a new empty list, never null.
      return metrics != null ? metrics : new ArrayList<MetricsJSON>(0);
    }
  }

  public static class Filter extends BaseFilter<Filter> {
    /**
     * Instances come only from the static filter() factory.
     */
    private Filter() {

    }
  }
}
