/*
 * A client for a remote "roles" REST resource and, through a nested client, for each role's
 * permissions. Each call starts from the client's base target and passes through `apply` to add
 * the optional partial and filter. It then appends path segments and optional query parameters,
 * and `prepare` produces a request whose JSON reply is read into DTOs. The nested permission
 * client is built on the target `roles/{roleId}` and is handed the same token holder. The `Page`
 * classes unwrap the paged lists the server returns.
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
import jetbrains.jetpass.rest.dto.PermissionJSON;
import jetbrains.jetpass.rest.dto.QueryAssistJSON;
import jetbrains.jetpass.rest.dto.RoleJSON;
import jetbrains.jetpass.rest.dto.ServiceJSON;
import jetbrains.mps.webr.rpc.rest.json.common.runtime.BasePage;

import org.glassfish.jersey.uri.UriComponent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RoleClient extends BaseClient {
	public RoleClient(@NotNull WebTarget rootResource) {
		this(rootResource, null);
	}

	public RoleClient(@NotNull WebTarget rootResource, TokenHolder container) {
		// Every request of this client resolves under the given root plus `roles`.
		super(rootResource.path("roles"), container);
	}

	@NotNull
	public Page getRolePage(@Nullable final BaseFilter filter,
	                        @Nullable final FieldPartial<Partial.Role> partial) {
		// Both the partial and the filter go through `apply`, so a page can be narrowed and
		// trimmed in one call.
		return prepare(apply(partial, filter)).get(Page.class);
	}

	@NotNull
	public RoleJSON createRole(@NotNull final RoleJSON entity,
	                           @Nullable final FieldPartial<Partial.Role> partial) {
		return prepare(apply(partial)).post(Entity.json(entity), RoleJSON.class);
	}

	@Nullable
	public RoleJSON getRole(@NotNull final String roleId,
	                        @Nullable final FieldPartial<Partial.Role> partial) {
		// With no property segment the request goes to `roles/{encoded id}`.
		return get(null, roleId, partial);
	}

	@Nullable
	public RoleJSON getRoleByName(@NotNull final String name, @Nullable final FieldPartial<Partial.Role> partial) {
		// Looks the role up at `roles/byname/{encoded name}`.
		return get("byname", name, partial);
	}

	/**
	 * Shared lookup for the id and name forms; the key is read as a single path segment.
	 */
	private RoleJSON get(String byproperty, String key, @Nullable final FieldPartial<Partial.Role> partial) {
		WebTarget resource = apply(partial);
		if (byproperty != null) {
			resource = resource.path(byproperty);
		}
		// Path-segment encoding keeps a key such as "ops/admin" in one segment as "ops%2Fadmin",
		// so it does not add a level to the path.
		resource = resource.path(UriComponent.encode(key, UriComponent.Type.PATH_SEGMENT));
		try {
			return prepare(resource).get(RoleJSON.class);
		} catch(WebApplicationException ex) {
			// Only a 404 becomes null, so a null return means the role is absent; any other error
			// status is rethrown to the caller.
			if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
				return null;
			}
			throw ex;
		}
	}

	/**
	 * Delete the role.
	 * @param roleId role key
	 * @param successor optional successor role key
	 */
	public void deleteRole(@NotNull final String roleId,
	                       @Nullable final String successor) {
		WebTarget path = path(roleId);
		// The successor query parameter is sent only when one is given; otherwise the plain delete
		// is issued.
		if (successor != null) path = path.queryParam("successor", wrapObject(successor));
		// Any body in the reply is read as a role and discarded; JAX-RS raises
		// `WebApplicationException` on an error status.
		prepare(path).delete(RoleJSON.class);
	}

	/**
	 * Update the role.
	 * @param roleId role key
	 * @param entity new role data
	 */
	public void updateRole(@NotNull final String roleId, @NotNull final RoleJSON entity) {
		// Posts to `roles/{roleId}` and drops the returned role, so callers must fetch again to
		// see server-side changes.
		prepare(path(roleId)).post(Entity.json(entity), RoleJSON.class);
	}

	/**
	 * Reset the role.
	 * @param roleId role key
	 * @param entity service data
	 * @param partial dto partial filter
	 */
	public RoleJSON reset(@NotNull final String roleId,
	                      @NotNull final ServiceJSON entity,
	                      @Nullable final FieldPartial<Partial.Role> partial) {
		// Whatever `apply` adds to the base target stays in place as `{roleId}/reset` is appended
		// below.
		WebTarget resource = apply(partial);
		WebTarget r = resource.path(roleId);

		return prepare(r.path("reset")).method("POST",
				Entity.json(entity), new GenericType<RoleJSON>() {});
	}

	/**
	 * Asks server to apply service permission operations to the role.
	 *
	 * @param roleId role key
	 * @param add optional "add" flag
	 * @param remove optional "remove" flag
	 * @param entity service data
	 * @param partial dto partial filter
	 */
	public RoleJSON servicepermissions(@NotNull final String roleId,
	                                   @Nullable final Boolean add,
	                                   @Nullable final Boolean remove,
	                                   @NotNull final ServiceJSON entity,
	                                   @Nullable final FieldPartial<Partial.Role> partial) {
			WebTarget resource = apply(partial);
		WebTarget r = resource.path(roleId);


		// Each flag is sent only when non-null, so the server's default is used for an omitted
		// one. With add=true on role R1 the call becomes POST
		// `roles/R1/servicepermissions?add=true`, because query parameters survive the later
		// `path` call.
		if (add != null) r = r.queryParam("add", wrapObject(add));
		if (remove != null) r = r.queryParam("remove", wrapObject(remove));

		return prepare(r.path("servicepermissions")).method("POST",
				Entity.json(entity), new GenericType<RoleJSON>() {});
	}

	/**
	 * Auto-complete suggest.
	 * @param query query
	 * @param caret caret
	 * @param partial dto partial filter
	 */
	public QueryAssistJSON queryAssist(@Nullable final String query,
	                                   @Nullable final Integer caret,
	                                   @Nullable final FieldPartial<Partial.QueryAssist> partial) {
		WebTarget resource = apply(partial);
		WebTarget r = resource;


		if (query != null) r = r.queryParam("query", wrapObject(query));
		// Caret is sent alongside the query text only when given.
		if (caret != null) r = r.queryParam("caret", wrapObject(caret));

		return prepare(r.path("queryAssist")).method("GET", new GenericType<QueryAssistJSON>() {});
	}

	/**
	 * merge role.
	 * @param key resulting role key
	 * @param name resulting role name
	 * @param description resulting role description
	 * @param entity roles to merge
	 * @param partial dto partial filter
	 */
	public RoleJSON merge(@Nullable final String key,
	                      @Nullable final String name,
	                      @Nullable final String description,
	                      @NotNull final RoleJSON[] entity,
	                      @Nullable final FieldPartial<Partial.Role> partial) {
		WebTarget resource = apply(partial);
		WebTarget r = resource;


		// Key, name and description of the merged role are each optional query parameters. The
		// roles to merge go as a JSON array in the body, for example two roles posted together,
		// and the single resulting role is returned.
		if (key != null) r = r.queryParam("key", wrapObject(key));
		if (name != null) r = r.queryParam("name", wrapObject(name));
		if (description != null) r = r.queryParam("description", wrapObject(description));

		return prepare(r.path("merge")).method("POST",
				Entity.json(entity), new GenericType<RoleJSON>() {});
	}

	/**
	 * Returns client which allows to manipulate permissions under the given role.
	 *
	 * @param roleId role ID
	 */
	@NotNull
	public PermissionClient getPermissionsClient(@NotNull final String roleId) {
		// The permission client is rooted at `roles/{roleId}` and shares this client's token
		// holder.
		return new PermissionClient(path(roleId), container);
	}

	@XmlRootElement(name = "page")
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlSeeAlso({BasePage.class})
	public static class Page extends BasePage<RoleJSON> {
		// With field access, the server's `roles` element is bound straight to this field.
		@XmlElement(name = "roles")
		private List<RoleJSON> roles;

		@NotNull
		public List<RoleJSON> getRoles() {
			return getItems();
		}

		@Override
		@NotNull
		public List<RoleJSON> getItems() {
			// When the element is absent, a fresh empty list is returned instead of null. It is
			// not stored, so additions to it are lost.
			return roles != null ? roles : new ArrayList<RoleJSON>(0);
		}
	}

	@NotNull
	public static Filter filter() {
		return new Filter();
	}

	public static class Filter extends BaseFilter<Filter> {
		/**
		 * Private, so outside code obtains filters through `filter()`.
		 */
		private Filter() {
		}
	}
	
	public static class PermissionClient extends BaseClient {
		/**
		 * Private, so instances come only from `getPermissionsClient`. Requests go to
		 * `roles/{roleId}/permissions`.
		 */
		private PermissionClient(final WebTarget idResource, TokenHolder container) {
			super(idResource.path("permissions"), container);
		}
	
		@NotNull
		public Page getPermissionPage(@Nullable final Filter filter,
		                              @Nullable final FieldPartial<Partial.Permission> partial) {
			// Inside this class, `Filter` and `Page` resolve to the nested permission types, not
			// the role ones.
			return prepare(apply(partial, filter)).get(Page.class);
		}
	
		@NotNull
		public PermissionJSON addPermission(@NotNull final PermissionJSON entity,
		                                    @Nullable final FieldPartial<Partial.Permission> partial) {
			return prepare(apply(partial)).post(Entity.json(entity), PermissionJSON.class);
		}
	
		@NotNull
		public PermissionJSON getPermission(@NotNull final String id,
		                                    @Nullable final FieldPartial<Partial.Permission> partial) {
			// Unlike `getRole`, a missing permission is not mapped to null; the error status
			// surfaces as an exception.
			return prepare(apply(partial).path(id)).get(PermissionJSON.class);
		}
	
		public void removePermission(@NotNull final String id) {
			// Deletes `permissions/{id}` under the role; the reply body is read as a permission
			// and discarded.
			prepare(path(id)).delete(PermissionJSON.class);
		}
	
		@NotNull
		public static Filter filter() {
			return new Filter();
		}
	
		@XmlRootElement(name = "page")
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlSeeAlso({BasePage.class})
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
				// Same empty-list fallback as the role page, for a reply with no `permissions`
				// element.
				return permissions != null ? permissions : new ArrayList<PermissionJSON>(0);
			}
		}
	
		public static class Filter extends BaseFilter<Filter> {
			private Filter() {
			}
		}
	}
}
