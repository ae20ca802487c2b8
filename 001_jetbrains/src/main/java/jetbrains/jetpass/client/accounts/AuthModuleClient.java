/*
 * Calls a REST collection of auth modules under the authmodules path of a root target: paging,
 * create, lookup by id, name or URL, update, delete, query assist and credential resolution. Each
 * method builds a target with the inherited apply or path, then prepare adds JSON and the token
 * header before the HTTP call. The nested AutoJoinGroupClient is built per module id and reuses
 * the same token holder to reach that module's autojoingroups collection. Page classes map JSON
 * pages onto lists. Filter instances come only from the static filter methods, because their
 * constructors are private.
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
import jetbrains.jetpass.rest.dto.AuthmoduleJSON;
import jetbrains.jetpass.rest.dto.CredentialsJSON;
import jetbrains.jetpass.rest.dto.DetailsJSON;
import jetbrains.jetpass.rest.dto.QueryAssistJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;
import jetbrains.mps.webr.rpc.rest.json.common.runtime.BasePage;

import org.glassfish.jersey.uri.UriComponent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AuthModuleClient extends BaseClient {
  public AuthModuleClient(@NotNull WebTarget rootResource) {
    this(rootResource, null);
  }

  public AuthModuleClient(@NotNull WebTarget rootResource, TokenHolder container) {
    // Every target used by this client starts from root/authmodules; a null container means
    // requests go without an auth header.
    super(rootResource.path("authmodules"), container);
  }

  @NotNull
  public Page getAuthModulePage(@Nullable BaseFilter filter, @Nullable FieldPartial<Partial.Authmodule> partial) {
    return prepare(
      apply(partial, filter)
    ).get(Page.class);
  }

  @NotNull
  public AuthmoduleJSON createAuthModule(@NotNull AuthmoduleJSON entity, @Nullable FieldPartial<Partial.Authmodule> partial) {
    // Fields shape the returned entity; no filter is used because the POST goes to the collection
    // itself.
    return prepare(
      apply(partial)
    ).post(Entity.json(entity), AuthmoduleJSON.class);
  }

  @Nullable
  public AuthmoduleJSON getAuthModule(@NotNull String authModuleId, @Nullable FieldPartial<Partial.Authmodule> partial) {
    return get(null, authModuleId, partial);
  }

  @Nullable
  public AuthmoduleJSON getAuthModuleByName(@NotNull String name, @Nullable FieldPartial<Partial.Authmodule> partial) {
    return get("byname", name, partial);
  }

  @Nullable
  public AuthmoduleJSON getAuthModuleByUrl(@NotNull String url, @Nullable FieldPartial<Partial.Authmodule> partial) {
    return get("byurl", url, partial);
  }

  /**
   * byproperty is null for lookup by id (authmodules/{key}) and a sub-path otherwise, as in
   * authmodules/byname/{key}. The key is encoded as a single path segment, so a value like a/b
   * stays one segment with its slash escaped.
   */
  private AuthmoduleJSON get(String byproperty, String key, @Nullable FieldPartial<Partial.Authmodule> partial) {
    WebTarget resource = apply(partial);
    if (byproperty != null) resource = resource.path(byproperty);
    resource = resource.path(UriComponent.encode(key, UriComponent.Type.PATH_SEGMENT));
    try {
      return prepare(resource).get(AuthmoduleJSON.class);
    } catch (WebApplicationException ex) {
      // Only a 404 becomes null; any other error status is rethrown, so callers can tell a missing
      // module from a failed call.
      if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) return null;
      throw ex;
    }
  }

  public void deleteAuthModule(@NotNull String authModuleId) {
    WebTarget path = path(authModuleId);
    // The response body is read as AuthmoduleJSON and discarded.
    prepare(path).delete(AuthmoduleJSON.class);
  }

  public void updateAuthModule(@NotNull String authModuleId, @NotNull AuthmoduleJSON entity) {
    // Update posts to the module's own path, and the response is read and discarded.
    prepare(
      path(authModuleId)
    ).post(Entity.json(entity), AuthmoduleJSON.class);
  }

  public QueryAssistJSON queryAssist(@Nullable String query, @Nullable Integer caret, @Nullable FieldPartial<Partial.QueryAssist> partial) {
    WebTarget resource = apply(partial);
    WebTarget r = resource;
    // A null query or caret leaves that parameter out; both values are encoded with wrapObject.
    if (query != null) r = r.queryParam("query", wrapObject(query));
    if (caret != null) r = r.queryParam("caret", wrapObject(caret));
    // queryAssist is appended after the query parameters, and WebTarget keeps those parameters in
    // the query part, giving authmodules/queryAssist?fields=...&query=...&caret=....
    return prepare(r.path("queryAssist")).method("GET", new GenericType<QueryAssistJSON>() {
    });
  }

  public DetailsJSON resolve(@NotNull String authModuleId, @NotNull CredentialsJSON entity, @Nullable FieldPartial<Partial.Details> partial) {
    WebTarget resource = apply(partial);
    // Builds authmodules/{authModuleId}/resolve and POSTs the credentials as JSON, with any fields
    // parameter kept on the query.
    WebTarget r = resource.path(authModuleId);
    return prepare(r.path("resolve")).method("POST", Entity.json(entity), new GenericType<DetailsJSON>() {
    });
  }

  @NotNull
  public AutoJoinGroupClient getAutojoingroupsClient(@NotNull String authModuleId) {
    // The nested client targets authmodules/{authModuleId}/autojoingroups with the same token
    // holder.
    return new AutoJoinGroupClient(path(authModuleId), container);
  }

  @NotNull
  public static Filter filter() {
    return new Filter();
  }

  @XmlRootElement(name = "page")
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlSeeAlso(BasePage.class)
  public static class Page extends BasePage<AuthmoduleJSON> {
    @XmlElement(name = "authmodules")
    private List<AuthmoduleJSON> authmodules;

    @NotNull
    public List<AuthmoduleJSON> getAuthmodules() {
      return getItems();
    }

    @NotNull
    @Override
    public List<AuthmoduleJSON> getItems() {
      // Returns a new empty list when the page had no authmodules element, so callers can iterate
      // without a null check; anything added to that list is not kept.
      return authmodules != null ? authmodules : new ArrayList<AuthmoduleJSON>(0);
    }
  }

  public static class Filter extends BaseFilter<Filter> {
    private Filter() {
    }
  }

  public static class AutoJoinGroupClient extends BaseClient {
    private AutoJoinGroupClient(WebTarget idResource, TokenHolder container) {
      super(idResource.path("autojoingroups"), container);
    }

    @NotNull
    public Page getAutoJoinGroupPage(@Nullable Filter filter, @Nullable FieldPartial<Partial.UserGroup> partial) {
      return prepare(
        apply(partial, filter)
      ).get(Page.class);
    }

    @NotNull
    public UserGroupJSON addAutoJoinGroup(@NotNull UserGroupJSON entity, @Nullable FieldPartial<Partial.UserGroup> partial) {
      return prepare(
        apply(partial)
      ).post(Entity.json(entity), UserGroupJSON.class);
    }

    @NotNull
    public UserGroupJSON getAutoJoinGroup(@NotNull String id, @Nullable FieldPartial<Partial.UserGroup> partial) {
      // The id is appended after the fields parameter, giving autojoingroups/{id}?fields=....
      return prepare(
        apply(partial).path(id)
      ).get(UserGroupJSON.class);
    }

    public void removeAutoJoinGroup(@NotNull String id) {
      prepare(path(id)).delete(UserGroupJSON.class);
    }

    @NotNull
    public static Filter filter() {
      return new Filter();
    }

    @XmlRootElement(name = "page")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlSeeAlso(BasePage.class)
    public static class Page extends BasePage<UserGroupJSON> {
      @XmlElement(name = "autojoingroups")
      private List<UserGroupJSON> autojoingroups;

      @NotNull
      public List<UserGroupJSON> getAutojoingroups() {
        return getItems();
      }

      @NotNull
      @Override
      public List<UserGroupJSON> getItems() {
        return autojoingroups != null ? autojoingroups : new ArrayList<UserGroupJSON>(0);
      }
    }

    public static class Filter extends BaseFilter<Filter> {
      private Filter() {
      }
    }
  }
}
