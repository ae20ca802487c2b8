/*
 * Wraps the REST resource under the "keystores" path with create, list, lookup, update, delete and
 * query-assist calls. Each method builds its target through the inherited apply or path helpers
 * and then issues the request through prepare. Single lookups go through the private get helper,
 * which returns null on a 404 answer. List calls return a Page whose item list is never null.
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
import jetbrains.jetpass.rest.dto.KeyStoreJSON;
import jetbrains.jetpass.rest.dto.QueryAssistJSON;
import jetbrains.mps.webr.rpc.rest.json.common.runtime.BasePage;

import org.glassfish.jersey.uri.UriComponent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class KeyStoreClient extends BaseClient {
  public KeyStoreClient(@NotNull WebTarget rootResource) {
    this(rootResource, null);
  }

  public KeyStoreClient(@NotNull WebTarget rootResource, TokenHolder container) {
    super(rootResource.path("keystores"), container);
  }

  @NotNull
  public Page getKeyStorePage(@Nullable BaseFilter filter, @Nullable FieldPartial<Partial.KeyStore> partial) {
    return prepare(apply(partial, filter)).get(Page.class);
  }

  @NotNull
  public KeyStoreJSON createKeyStore(@NotNull KeyStoreJSON entity, @Nullable FieldPartial<Partial.KeyStore> partial) {
    // POSTs the new key store as JSON to the collection root and returns the server's copy, read
    // back as KeyStoreJSON.
    return prepare(apply(partial)).post(Entity.json(entity), KeyStoreJSON.class);
  }

  @Nullable
  public KeyStoreJSON getKeyStore(@NotNull String keyStoreId, @Nullable FieldPartial<Partial.KeyStore> partial) {
    return get(null, keyStoreId, partial);
  }

  /**
   * getKeyStore passes null for byproperty, so the encoded id follows the base path directly.
   * Encoding as a path segment keeps an id containing "/" or spaces as one segment. A 404 status
   * gives null, and other error statuses are rethrown.
   */
  private KeyStoreJSON get(String byproperty, String key, @Nullable FieldPartial<Partial.KeyStore> partial) {
    WebTarget resource = apply(partial);
    if (byproperty != null) {
      resource = resource.path(byproperty);
    }
    resource = resource.path(UriComponent.encode(key, UriComponent.Type.PATH_SEGMENT));
    try {
      return prepare(resource).get(KeyStoreJSON.class);
    } catch (WebApplicationException ex) {
      if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
        return null;
      }
      throw ex;
    }
  }

  public void deleteKeyStore(@NotNull String keyStoreId) {
    WebTarget path = path(keyStoreId);
    prepare(path).delete(KeyStoreJSON.class);
  }

  public void updateKeyStore(@NotNull String keyStoreId, @NotNull KeyStoreJSON entity) {
    // Updates use POST to the key store's own path rather than PUT; the returned body is read as
    // KeyStoreJSON and discarded.
    prepare(path(keyStoreId)).post(Entity.json(entity), KeyStoreJSON.class);
  }

  /**
   * Asks the queryAssist sub-resource for suggestions. Query and caret are each added as a query
   * parameter only when non-null, so either can be omitted independently.
   */
  public QueryAssistJSON queryAssist(@Nullable String query, @Nullable Integer caret, @Nullable FieldPartial<Partial.QueryAssist> partial) {
    WebTarget resource = apply(partial);
    WebTarget r = resource;
    if (query != null) {
      r = r.queryParam("query", wrapObject(query));
    }
    if (caret != null) {
      r = r.queryParam("caret", wrapObject(caret));
    }
    return prepare(r.path("queryAssist")).method(HttpMethod.GET, new GenericType<QueryAssistJSON>() { });
  }

  @NotNull
  public static Filter filter() {
    return new Filter();
  }

  @XmlRootElement(name = "page")
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlSeeAlso(BasePage.class)
  public static class Page extends BasePage<KeyStoreJSON> {
    @XmlElement(name = "keystores")
    private List<KeyStoreJSON> keystores;

    @NotNull
    public List<KeyStoreJSON> getKeystores() {
      return getItems();
    }

    @Override
    @NotNull
    public List<KeyStoreJSON> getItems() {
      // A response without a keystores element yields a fresh empty list instead of null.
      return keystores != null ? keystores : new ArrayList<KeyStoreJSON>(0);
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
