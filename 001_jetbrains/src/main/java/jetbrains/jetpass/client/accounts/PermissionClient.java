/*
 * Wraps the REST resource under the "permissions" path: create, list, fetch by id or by name,
 * update, delete, query assist and a read of cached permissions. Lookups by id and by name share
 * one helper; they differ only in an extra "byname" segment placed before the encoded key. Each
 * request target starts from the inherited apply with the caller's field partial. Optional query
 * parameters are attached only when non-null, and prepare issues the call.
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
import jetbrains.jetpass.rest.dto.CachedPermissionJSON;
import jetbrains.jetpass.rest.dto.PermissionJSON;
import jetbrains.jetpass.rest.dto.QueryAssistJSON;
import jetbrains.mps.webr.rpc.rest.json.common.runtime.BasePage;

import org.glassfish.jersey.uri.UriComponent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PermissionClient extends BaseClient {
  public PermissionClient(@NotNull WebTarget rootResource) {
    this(rootResource, null);
  }

  public PermissionClient(@NotNull WebTarget rootResource, TokenHolder container) {
    super(rootResource.path("permissions"), container);
  }

  @NotNull
  public Page getPermissionPage(@Nullable BaseFilter filter, @Nullable FieldPartial<Partial.Permission> partial) {
    return prepare(apply(partial, filter)).get(Page.class);
  }

  @NotNull
  public PermissionJSON createPermission(@NotNull PermissionJSON entity, @Nullable FieldPartial<Partial.Permission> partial) {
    return prepare(apply(partial)).post(Entity.json(entity), PermissionJSON.class);
  }

  @Nullable
  public PermissionJSON getPermission(@NotNull String permissionId, @Nullable FieldPartial<Partial.Permission> partial) {
    return get(null, permissionId, partial);
  }

  @Nullable
  public PermissionJSON getPermissionByName(@NotNull String name, @Nullable FieldPartial<Partial.Permission> partial) {
    // The "byname" segment routes the lookup by name; for example, the name "read project" is sent
    // as .../byname/read%20project after encoding.
    return get("byname", name, partial);
  }

  /**
   * byproperty, when given, comes before the key; the key is encoded as a single path segment. A
   * 404 status becomes null and any other error status is rethrown.
   */
  private PermissionJSON get(String byproperty, String key, @Nullable FieldPartial<Partial.Permission> partial) {
    WebTarget resource = apply(partial);
    if (byproperty != null) {
      resource = resource.path(byproperty);
    }
    resource = resource.path(UriComponent.encode(key, UriComponent.Type.PATH_SEGMENT));
    try {
      return prepare(resource).get(PermissionJSON.class);
    } catch (WebApplicationException ex) {
      if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
        return null;
      }
      throw ex;
    }
  }

  public void deletePermission(@NotNull String permissionId) {
    WebTarget path = path(permissionId);
    prepare(path).delete(PermissionJSON.class);
  }

  public void updatePermission(@NotNull String permissionId, @NotNull PermissionJSON entity) {
    // Updates POST the whole entity as JSON to the permission's path; the returned body is read
    // and discarded.
    prepare(path(permissionId)).post(Entity.json(entity), PermissionJSON.class);
  }

  /**
   * Both query and caret are optional; each becomes a query parameter only when non-null.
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

  /**
   * Reads the cache sub-resource, optionally narrowed by query and principal. The anonymous
   * GenericType carries the List<CachedPermissionJSON> element type, which a class literal cannot
   * express because of erasure. The result is a bare list, not a Page.
   */
  public List<CachedPermissionJSON> cache(@Nullable String query, @Nullable String principal, @Nullable FieldPartial<Partial.CachedPermission> partial) {
    WebTarget resource = apply(partial);
    WebTarget r = resource;
    if (query != null) {
      r = r.queryParam("query", wrapObject(query));
    }
    if (principal != null) {
      r = r.queryParam("principal", wrapObject(principal));
    }
    return prepare(r.path("cache")).method(HttpMethod.GET, new GenericType<List<CachedPermissionJSON>>() { });
  }

  @NotNull
  public static Filter filter() {
    return new Filter();
  }

  @XmlRootElement(name = "page")
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlSeeAlso(BasePage.class)
  public static class Page extends BasePage<PermissionJSON> {
    @XmlElement(name = "permissions")
    private List<PermissionJSON> permissions;

    @NotNull
    public List<PermissionJSON> getPermissions() {
      return getItems();
    }

    @Override
    @NotNull
    public List<PermissionJSON> getItems() {
      // A response without a permissions element yields a new empty list, so callers never see
      // null.
      return permissions != null ? permissions : new ArrayList<PermissionJSON>(0);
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
