/*
 * Read-only client for the space roles REST resource under "spaceroles". It fetches filtered
 * pages, single roles and query-assist suggestions. Each call builds a target with the inherited
 * apply step, passes it through prepare and makes one JAX-RS call. A single role that the server
 * reports as missing (404) comes back as null.
 */
package jetbrains.jetpass.client.accounts;

import com.intellij.hub.auth.oauth2.consumer.TokenHolder;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.WebApplicationException;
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
import jetbrains.jetpass.rest.dto.SpaceRoleJSON;
import jetbrains.mps.webr.rpc.rest.json.common.runtime.BasePage;

import org.glassfish.jersey.uri.UriComponent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Deprecated
public class SpaceRoleClient extends BaseClient {

  @Deprecated
  public SpaceRoleClient(@NotNull WebTarget rootResource) {
    this(rootResource, null);
  }

  @Deprecated
  public SpaceRoleClient(@NotNull WebTarget rootResource, TokenHolder container) {
    // Requests go to rootResource plus "spaceroles", so rootResource must be the service root.
    super(rootResource.path("spaceroles"), container);
  }

  @NotNull
  public Page getSpaceRolePage(@Nullable BaseFilter filter, @Nullable FieldPartial<Partial.SpaceRole> partial) {
    return prepare(apply(partial, filter)).get(Page.class);
  }

  @Nullable
  public SpaceRoleJSON getSpaceRole(@NotNull String spaceRoleId, @Nullable FieldPartial<Partial.SpaceRole> partial) {
    // Passes no byproperty, so the request is spaceroles/{id}, with the id encoded as one path
    // segment.
    return get(null, spaceRoleId, partial);
  }

  private SpaceRoleJSON get(String byproperty, String key, @Nullable FieldPartial<Partial.SpaceRole> partial) {
    WebTarget resource = apply(partial);
    if (byproperty != null) {
      resource = resource.path(byproperty);
    }
    resource = resource.path(UriComponent.encode(key, UriComponent.Type.PATH_SEGMENT));
    try {
      return prepare(resource).get(SpaceRoleJSON.class);
    } catch (WebApplicationException ex) {
      // Only 404 becomes null; other error statuses are rethrown to the caller.
      if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
        return null;
      }
      throw ex;
    }
  }

  /**
   * query and caret are added only when not null; the request is a GET to spaceroles/queryAssist,
   * and partial shapes the returned suggestions.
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

  @NotNull
  public static Filter filter() {
    return new Filter();
  }

  @XmlRootElement(name = "page")
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlSeeAlso(BasePage.class)
  public static class Page extends BasePage<SpaceRoleJSON> {

    @XmlElement(name = "spaceroles")
    private List<SpaceRoleJSON> spaceroles;

    @NotNull
    public List<SpaceRoleJSON> getSpaceroles() {
      return getItems();
    }

    @NotNull
    @Override
    public List<SpaceRoleJSON> getItems() {
      // Returns a new empty list if spaceroles was absent from the response, so callers never see
      // null.
      return spaceroles != null ? spaceroles : new ArrayList<>(0);
    }
  }

  public static class Filter extends BaseFilter<Filter> {

    private Filter() {
    }

  }

}
