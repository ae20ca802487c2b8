/*
 * Client for the spaces REST resource under "spaces". Each method builds a target from the
 * inherited apply step with the requested partial (and the filter for pages), passes it through
 * prepare and makes one JAX-RS call. Lookups by id and by name share a private helper that maps a
 * 404 to null. A nested client handles the resources of one space at spaces/{id}/resources and
 * shares this client's token container.
 */
package jetbrains.jetpass.client.accounts;

import com.intellij.hub.auth.oauth2.consumer.TokenHolder;

import java.util.ArrayList;
import java.util.List;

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
import jetbrains.jetpass.rest.dto.QueryAssistJSON;
import jetbrains.jetpass.rest.dto.ResourceJSON;
import jetbrains.jetpass.rest.dto.SpaceJSON;
import jetbrains.mps.webr.rpc.rest.json.common.runtime.BasePage;

import org.glassfish.jersey.uri.UriComponent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Deprecated
public class SpaceClient extends BaseClient {

  @Deprecated
  public SpaceClient(@NotNull WebTarget rootResource) {
    this(rootResource, null);
  }

  @Deprecated
  public SpaceClient(@NotNull WebTarget rootResource, TokenHolder container) {
    // rootResource must be the service root; "spaces" is appended once here, and every request is
    // relative to it.
    super(rootResource.path("spaces"), container);
  }

  @NotNull
  public Page getSpacePage(@Nullable BaseFilter filter, @Nullable FieldPartial<Partial.Space> partial) {
    return prepare(apply(partial, filter)).get(Page.class);
  }

  @NotNull
  public SpaceJSON createSpace(@NotNull SpaceJSON entity, @Nullable FieldPartial<Partial.Space> partial) {
    return prepare(apply(partial)).post(Entity.json(entity), SpaceJSON.class);
  }

  @Nullable
  public SpaceJSON getSpace(@NotNull String spaceId, @Nullable FieldPartial<Partial.Space> partial) {
    return get(null, spaceId, partial);
  }

  @Nullable
  public SpaceJSON getSpaceByName(@NotNull String name, @Nullable FieldPartial<Partial.Space> partial) {
    // Looks up by name through spaces/byname/{name}; get path-encodes the name, and an unknown
    // name gives null.
    return get("byname", name, partial);
  }

  /**
   * byproperty selects the kind of lookup: null for id (spaces/{id}) or "byname" for name
   * (spaces/byname/{name}).
   */
  private SpaceJSON get(String byproperty, String key, @Nullable FieldPartial<Partial.Space> partial) {
    WebTarget resource = apply(partial);
    if (byproperty != null) {
      resource = resource.path(byproperty);
    }
    resource = resource.path(UriComponent.encode(key, UriComponent.Type.PATH_SEGMENT));
    try {
      return prepare(resource).get(SpaceJSON.class);
    } catch (WebApplicationException ex) {
      // A 404 means the space does not exist and yields null; other error statuses are rethrown.
      if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
        return null;
      }
      throw ex;
    }
  }

  public void deleteSpace(@NotNull String spaceId, @Nullable String successor) {
    WebTarget path = path(spaceId);
    if (successor != null) {
      // The successor parameter is sent only when given.
      path = path.queryParam("successor", wrapObject(successor));
    }
    prepare(path).delete(SpaceJSON.class);
  }

  public void updateSpace(@NotNull String spaceId, @NotNull SpaceJSON entity) {
    // Update is a POST to spaces/{id}; the returned body is read and dropped.
    prepare(path(spaceId)).post(Entity.json(entity), SpaceJSON.class);
  }

  /**
   * Each of query and caret is added only when not null. With query "abc" and caret 3, the GET to
   * spaces/queryAssist carries both parameters; with both null it carries neither.
   */
  public QueryAssistJSON queryAssist(@Nullable String query, @Nullable Integer caret, @Nullable FieldPartial<Partial.QueryAssist> partial) {
    WebTarget resource = apply(partial);
    WebTarget target = resource;
    if (query != null) {
      target = target.queryParam("query", wrapObject(query));
    }
    if (caret != null) {
      target = target.queryParam("caret", wrapObject(caret));
    }
    return prepare(target.path("queryAssist")).method("GET", new GenericType<QueryAssistJSON>() {});
  }

  public SpaceJSON global(@Nullable FieldPartial<Partial.Space> partial) {
    WebTarget resource = apply(partial);
    WebTarget target = resource;
    // Fetches the space served at spaces/global, shaped by the partial.
    return prepare(target.path("global")).method("GET", new GenericType<SpaceJSON>() {});
  }

  @NotNull
  public ResourceClient getResourcesClient(@NotNull String spaceId) {
    // Resource operations for the space go through spaces/{id}/resources with the same token
    // container.
    return new ResourceClient(path(spaceId), container);
  }

  @NotNull
  public static Filter filter() {
    return new Filter();
  }

  @XmlRootElement(name = "page")
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlSeeAlso(BasePage.class)
  public static class Page extends BasePage<SpaceJSON> {

    @XmlElement(name = "spaces")
    private List<SpaceJSON> spaces;

    @NotNull
    public List<SpaceJSON> getSpaces() {
      return getItems();
    }

    @NotNull
    @Override
    public List<SpaceJSON> getItems() {
      // Gives a new empty list when the spaces element was missing from the response.
      return spaces != null ? spaces : new ArrayList<>(0);
    }
  }

  public static class Filter extends BaseFilter<Filter> {

    private Filter() {
    }

    /**
     * Adds a criterion under the key "archived" and returns this filter so calls can be chained,
     * as in filter().archived(true).
     */
    public Filter archived(Boolean archived) {
      add("archived", archived);
      return this;
    }

  }

  public static class ResourceClient extends BaseClient {

    private ResourceClient(WebTarget idResource, TokenHolder container) {
      super(idResource.path("resources"), container);
    }

    @NotNull
    public Page getResourcePage(@Nullable Filter filter, @Nullable FieldPartial<Partial.Resource> partial) {
      return prepare(apply(partial, filter)).get(Page.class);
    }

    @NotNull
    public ResourceJSON addResource(@NotNull ResourceJSON entity, @Nullable FieldPartial<Partial.Resource> partial) {
      return prepare(apply(partial)).post(Entity.json(entity), ResourceJSON.class);
    }

    @NotNull
    public ResourceJSON getResource(@NotNull String id, @Nullable FieldPartial<Partial.Resource> partial) {
      // A missing resource is not turned into null here; the request error reaches the caller.
      return prepare(apply(partial).path(id)).get(ResourceJSON.class);
    }

    public void removeResource(@NotNull String id) {
      prepare(path(id)).delete(ResourceJSON.class);
    }

    @NotNull
    public static Filter filter() {
      return new Filter();
    }

    @XmlRootElement(name = "page")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlSeeAlso(BasePage.class)
    public static class Page extends BasePage<ResourceJSON> {

      @XmlElement(name = "resources")
      private List<ResourceJSON> resources;

      @NotNull
      public List<ResourceJSON> getResources() {
        return getItems();
      }

      @NotNull
      @Override
      public List<ResourceJSON> getItems() {
        // An absent resources element yields a new empty list, not null.
        return resources != null ? resources : new ArrayList<>(0);
      }
    }

    public static class Filter extends BaseFilter<Filter> {

      private Filter() {
      }

    }
  }

}
