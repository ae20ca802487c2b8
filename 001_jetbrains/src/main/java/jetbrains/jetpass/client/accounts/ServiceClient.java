/*
 * Client for the services REST collection: every request goes under root/services, and the
 * per-service sub-clients go under services/{serviceId}/<collection>. Each call builds a WebTarget
 * with the BaseClient helpers apply (partial and filter) or path, passes it through prepare, and
 * issues a JAX-RS GET, POST or DELETE whose JSON body is read into a DTO or a Page. The
 * get...Client factories create the nested clients and hand them this client's container. Each
 * collection has its own Page, which JAXB fills from an element named after the collection, and
 * its own Filter, which can only be built through the static filter() factory.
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
import jetbrains.jetpass.rest.dto.HeaderItemJSON;
import jetbrains.jetpass.rest.dto.PermissionJSON;
import jetbrains.jetpass.rest.dto.ProjectRoleJSON;
import jetbrains.jetpass.rest.dto.QueryAssistJSON;
import jetbrains.jetpass.rest.dto.ResourceJSON;
import jetbrains.jetpass.rest.dto.RoleJSON;
import jetbrains.jetpass.rest.dto.ServiceJSON;
import jetbrains.jetpass.rest.dto.SpaceRoleJSON;
import jetbrains.jetpass.rest.dto.UntrustedRedirectURIJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;
import jetbrains.mps.webr.rpc.rest.json.common.runtime.BasePage;

import org.glassfish.jersey.uri.UriComponent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ServiceClient extends BaseClient {

    /**
     * Builds a client with no token holder; the null is passed on as the container.
     */
    public ServiceClient(@NotNull WebTarget rootResource) {
        this(rootResource, null);
    }

    public ServiceClient(@NotNull WebTarget rootResource, TokenHolder container) {
        // The services segment is appended once here, so every path below is relative to
        // root/services, e.g. getService("42") requests services/42.
        super(rootResource.path("services"), container);
    }

    @NotNull
    public Page getServicePage(@Nullable BaseFilter filter, @Nullable FieldPartial<Partial.Service> partial) {
        return prepare(apply(partial, filter)).get(Page.class);
    }

    @NotNull
    public ServiceJSON createService(@NotNull ServiceJSON entity, @Nullable FieldPartial<Partial.Service> partial) {
        return prepare(apply(partial)).post(Entity.json(entity), ServiceJSON.class);
    }

    @Nullable
    public ServiceJSON getService(@NotNull String serviceId, @Nullable FieldPartial<Partial.Service> partial) {
        return get(null, serviceId, partial);
    }

    @Nullable
    public ServiceJSON getServiceByName(@NotNull String name, @Nullable FieldPartial<Partial.Service> partial) {
        return get("byname", name, partial);
    }

    /**
     * Shared lookup. When byproperty is non-null it is inserted as an extra segment before the
     * key; when it is null the request goes to services/{key}.
     */
    private ServiceJSON get(String byproperty, String key, @Nullable FieldPartial<Partial.Service> partial) {
        WebTarget resource = apply(partial);
        if (byproperty != null) {
            resource = resource.path(byproperty);
        }
        // The key is percent-encoded as a single path segment, so a slash inside it stays in the
        // segment (a/b becomes a%2Fb) instead of adding a level.
        resource = resource.path(UriComponent.encode(key, UriComponent.Type.PATH_SEGMENT));

        try {
            return prepare(resource).get(ServiceJSON.class);
        } catch (WebApplicationException ex) {
            // Only 404 is mapped to null; any other error status, such as 403 or 500, is rethrown
            // to the caller.
            if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
                return null;
            }
            throw ex;
        }
    }

    /**
     * Sends DELETE to services/{serviceId}. The serviceId goes to path() as given, without the
     * segment encoding used in get, and no partial is applied.
     */
    public void deleteService(@NotNull final String serviceId) {
        WebTarget path = path(serviceId);
        prepare(path).delete(ServiceJSON.class);
    }

    public void updateService(@NotNull final String serviceId, @NotNull ServiceJSON entity) {
        // The update is a POST of the whole DTO to services/{serviceId}. The returned body is read
        // as ServiceJSON and dropped.
        prepare(path(serviceId)).post(Entity.json(entity), ServiceJSON.class);
    }

    /**
     * Each parameter is added only when it is non-null, so a call with both set to null sends no
     * query string.
     */
    public QueryAssistJSON queryAssist(@Nullable final String query, @Nullable final Integer caret, @Nullable FieldPartial<Partial.QueryAssist> partial) {
        WebTarget resource = apply(partial);
        WebTarget r = resource;
        if (query != null) {
            r = r.queryParam("query", wrapObject(query));
        }
        if (caret != null) {
            r = r.queryParam("caret", wrapObject(caret));
        }
        // Appending the queryAssist segment after the query parameters keeps them, giving
        // services/queryAssist?query=...&caret=.... The anonymous GenericType subclass carries the
        // result type to the reader.
        return prepare(r.path("queryAssist")).method("GET", new GenericType<QueryAssistJSON>() {
        });
    }


    public List<HeaderItemJSON> header(@Nullable FieldPartial<Partial.HeaderItem> partial) {
        WebTarget resource = apply(partial);
        WebTarget r = resource;
        // A GenericType is needed here because List<HeaderItemJSON> cannot be written as a Class
        // literal. The request goes to services/header.
        return prepare(r.path("header")).method("GET", new GenericType<List<HeaderItemJSON>>() {
        });
    }


    public ServiceJSON me(@Nullable FieldPartial<Partial.Service> partial) {
        WebTarget resource = apply(partial);
        WebTarget r = resource;
        // Issues GET services/me with the partial applied. There is no 404 handling here, so an
        // error status propagates as an exception.
        return prepare(r.path("me")).method("GET", new GenericType<ServiceJSON>() {
        });
    }

    /**
     * Deprecated, but still built the same way as the other factories, rooted at
     * services/{serviceId}/roles.
     */
    @Deprecated
    @NotNull
    public RoleClient getRolesClient(@NotNull final String serviceId) {
        return new RoleClient(path(serviceId), container);
    }

    /**
     * Each factory below passes services/{serviceId} and this client's container to a nested
     * client, whose constructor appends its collection name. A new client is created on every
     * call.
     */
    @NotNull
    public ProjectRoleClient getProjectrolesClient(@NotNull final String serviceId) {
        return new ProjectRoleClient(path(serviceId), container);
    }

    @NotNull
    public ResourceClient getResourcesClient(@NotNull final String serviceId) {
        return new ResourceClient(path(serviceId), container);
    }

    @NotNull
    public PermissionClient getPermissionsClient(@NotNull final String serviceId) {
        return new PermissionClient(path(serviceId), container);
    }

    @NotNull
    public DefaultRoleClient getDefaultrolesClient(@NotNull final String serviceId) {
        return new DefaultRoleClient(path(serviceId), container);
    }

    @NotNull
    public HeaderVisibleGroupClient getHeadervisiblegroupsClient(@NotNull final String serviceId) {
        return new HeaderVisibleGroupClient(path(serviceId), container);
    }

    @NotNull
    public UntrustedRedirectURIClient getUntrustedredirecturisClient(@NotNull final String serviceId) {
        return new UntrustedRedirectURIClient(path(serviceId), container);
    }

    @NotNull
    public static Filter filter() {
        return new Filter();
    }

    /**
     * JAXB reads the list from an element named services. Field access binds the private field
     * directly, without setters.
     */
    @XmlRootElement(name = "page")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlSeeAlso(BasePage.class)
    public static class Page extends BasePage<ServiceJSON> {
        @XmlElement(name = "services")
        private List<ServiceJSON> services;

        @NotNull
        public List<ServiceJSON> getServices() {
            return getItems();
        }

        @Override
        @NotNull
        public List<ServiceJSON> getItems() {
            // When the response lacks the services element the field stays null and a new empty
            // list is returned. Callers never see null, but adding to that list does not change
            // the page.
            return services != null ? services : new ArrayList<ServiceJSON>(0);
        }
    }

    /**
     * Adds nothing to BaseFilter; it gives filter() a type tied to this collection.
     */
    public static class Filter extends BaseFilter<Filter> {

        private Filter() {
        }
    }

    @Deprecated
    public static class RoleClient extends BaseClient {

        @Deprecated
        private RoleClient(final WebTarget idResource, TokenHolder container) {
            // Requests from this client go to services/{serviceId}/roles.
            super(idResource.path("roles"), container);
        }

        @NotNull
        public Page getRolePage(@Nullable Filter filter, @Nullable FieldPartial<Partial.SpaceRole> partial) {
            return prepare(apply(partial, filter)).get(Page.class);
        }

        @NotNull
        public SpaceRoleJSON addRole(@NotNull SpaceRoleJSON entity, @Nullable FieldPartial<Partial.SpaceRole> partial) {
            // Posts the new role to the roles collection of the service this client was created
            // for.
            return prepare(apply(partial)).post(Entity.json(entity), SpaceRoleJSON.class);
        }

        @NotNull
        public SpaceRoleJSON getRole(@NotNull final String id, @Nullable FieldPartial<Partial.SpaceRole> partial) {
            // The partial is applied before the id segment is appended. A missing id makes the GET
            // throw instead of returning null as ServiceClient.get does.
            return prepare(apply(partial).path(id)).get(SpaceRoleJSON.class);
        }

        public void removeRole(@NotNull final String id) {
            // Deletes services/{serviceId}/roles/{id}; the id is not segment-encoded.
            prepare(path(id)).delete(SpaceRoleJSON.class);
        }

        @NotNull
        public static Filter filter() {
            return new Filter();
        }

        @XmlRootElement(name = "page")
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlSeeAlso(BasePage.class)
        public static class Page extends BasePage<SpaceRoleJSON> {
            @XmlElement(name = "roles")
            private List<SpaceRoleJSON> roles;

            @NotNull
            public List<SpaceRoleJSON> getRoles() {
                return getItems();
            }

            @Override
            @NotNull
            public List<SpaceRoleJSON> getItems() {
                // Falls back to a fresh empty list when the roles element was absent, as the outer
                // Page does.
                return roles != null ? roles : new ArrayList<SpaceRoleJSON>(0);
            }
        }

        public static class Filter extends BaseFilter<Filter> {

            private Filter() {
            }
        }
    }


    public static class ProjectRoleClient extends BaseClient {

        private ProjectRoleClient(final WebTarget idResource, TokenHolder container) {
            // Same pattern as RoleClient, rooted at services/{serviceId}/projectroles. The nested
            // clients below differ only in segment, DTO type and partial type.
            super(idResource.path("projectroles"), container);
        }

        @NotNull
        public Page getProjectRolePage(@Nullable Filter filter, @Nullable FieldPartial<Partial.ProjectRole> partial) {
            return prepare(apply(partial, filter)).get(Page.class);
        }

        @NotNull
        public ProjectRoleJSON addProjectRole(@NotNull ProjectRoleJSON entity, @Nullable FieldPartial<Partial.ProjectRole> partial) {
            return prepare(apply(partial)).post(Entity.json(entity), ProjectRoleJSON.class);
        }

        @NotNull
        public ProjectRoleJSON getProjectRole(@NotNull final String id, @Nullable FieldPartial<Partial.ProjectRole> partial) {
            // GET services/{serviceId}/projectroles/{id}. A non-2xx status throws rather than
            // returning null.
            return prepare(apply(partial).path(id)).get(ProjectRoleJSON.class);
        }

        public void removeProjectRole(@NotNull final String id) {
            prepare(path(id)).delete(ProjectRoleJSON.class);
        }

        @NotNull
        public static Filter filter() {
            return new Filter();
        }

        @XmlRootElement(name = "page")
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlSeeAlso(BasePage.class)
        public static class Page extends BasePage<ProjectRoleJSON> {
            /**
             * Must match the projectroles key of the response body, or getItems returns an empty
             * list.
             */
            @XmlElement(name = "projectroles")
            private List<ProjectRoleJSON> projectroles;

            @NotNull
            public List<ProjectRoleJSON> getProjectroles() {
                return getItems();
            }

            @Override
            @NotNull
            public List<ProjectRoleJSON> getItems() {
                return projectroles != null ? projectroles : new ArrayList<ProjectRoleJSON>(0);
            }
        }

        public static class Filter extends BaseFilter<Filter> {

            private Filter() {
            }
        }
    }


    public static class ResourceClient extends BaseClient {

        private ResourceClient(final WebTarget idResource, TokenHolder container) {
            // Rooted at services/{serviceId}/resources.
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
        public ResourceJSON getResource(@NotNull final String id, @Nullable FieldPartial<Partial.Resource> partial) {
            // GET services/{serviceId}/resources/{id}, with the partial applied before the id
            // segment.
            return prepare(apply(partial).path(id)).get(ResourceJSON.class);
        }

        public void removeResource(@NotNull final String id) {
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
            /**
             * Bound from the resources element; when it is absent, getItems yields an empty list.
             */
            @XmlElement(name = "resources")
            private List<ResourceJSON> resources;

            @NotNull
            public List<ResourceJSON> getResources() {
                return getItems();
            }

            @Override
            @NotNull
            public List<ResourceJSON> getItems() {
                return resources != null ? resources : new ArrayList<ResourceJSON>(0);
            }
        }

        public static class Filter extends BaseFilter<Filter> {

            private Filter() {
            }
        }
    }


    public static class PermissionClient extends BaseClient {

        private PermissionClient(final WebTarget idResource, TokenHolder container) {
            // Rooted at services/{serviceId}/permissions.
            super(idResource.path("permissions"), container);
        }

        @NotNull
        public Page getPermissionPage(@Nullable Filter filter, @Nullable FieldPartial<Partial.Permission> partial) {
            return prepare(apply(partial, filter)).get(Page.class);
        }

        @NotNull
        public PermissionJSON addPermission(@NotNull PermissionJSON entity, @Nullable FieldPartial<Partial.Permission> partial) {
            return prepare(apply(partial)).post(Entity.json(entity), PermissionJSON.class);
        }

        @NotNull
        public PermissionJSON getPermission(@NotNull final String id, @Nullable FieldPartial<Partial.Permission> partial) {
            // GET services/{serviceId}/permissions/{id}. Error statuses propagate as exceptions.
            return prepare(apply(partial).path(id)).get(PermissionJSON.class);
        }

        public void removePermission(@NotNull final String id) {
            prepare(path(id)).delete(PermissionJSON.class);
        }

        @NotNull
        public static Filter filter() {
            return new Filter();
        }

        @XmlRootElement(name = "page")
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlSeeAlso(BasePage.class)
        public static class Page extends BasePage<PermissionJSON> {
            /**
             * Bound from the permissions element; when it is absent, getItems yields an empty
             * list.
             */
            @XmlElement(name = "permissions")
            private List<PermissionJSON> permissions;

            @NotNull
            public List<PermissionJSON> getPermissions() {
                return getItems();
            }

            @Override
            @NotNull
            public List<PermissionJSON> getItems() {
                return permissions != null ? permissions : new ArrayList<PermissionJSON>(0);
            }
        }

        public static class Filter extends BaseFilter<Filter> {

            private Filter() {
            }
        }
    }


    public static class DefaultRoleClient extends BaseClient {

        private DefaultRoleClient(final WebTarget idResource, TokenHolder container) {
            // Rooted at services/{serviceId}/defaultroles. Its items are plain RoleJSON, not
            // SpaceRoleJSON.
            super(idResource.path("defaultroles"), container);
        }

        @NotNull
        public Page getDefaultRolePage(@Nullable Filter filter, @Nullable FieldPartial<Partial.Role> partial) {
            return prepare(apply(partial, filter)).get(Page.class);
        }

        @NotNull
        public RoleJSON addDefaultRole(@NotNull RoleJSON entity, @Nullable FieldPartial<Partial.Role> partial) {
            return prepare(apply(partial)).post(Entity.json(entity), RoleJSON.class);
        }

        @NotNull
        public RoleJSON getDefaultRole(@NotNull final String id, @Nullable FieldPartial<Partial.Role> partial) {
            return prepare(apply(partial).path(id)).get(RoleJSON.class);
        }

        public void removeDefaultRole(@NotNull final String id) {
            prepare(path(id)).delete(RoleJSON.class);
        }

        @NotNull
        public static Filter filter() {
            return new Filter();
        }

        @XmlRootElement(name = "page")
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlSeeAlso(BasePage.class)
        public static class Page extends BasePage<RoleJSON> {
            /**
             * Bound from the defaultroles element; when it is absent, getItems yields an empty
             * list.
             */
            @XmlElement(name = "defaultroles")
            private List<RoleJSON> defaultroles;

            @NotNull
            public List<RoleJSON> getDefaultroles() {
                return getItems();
            }

            @Override
            @NotNull
            public List<RoleJSON> getItems() {
                return defaultroles != null ? defaultroles : new ArrayList<RoleJSON>(0);
            }
        }

        public static class Filter extends BaseFilter<Filter> {

            private Filter() {
            }
        }
    }


    public static class HeaderVisibleGroupClient extends BaseClient {

        private HeaderVisibleGroupClient(final WebTarget idResource, TokenHolder container) {
            // Rooted at services/{serviceId}/headervisiblegroups, whose items are UserGroupJSON.
            super(idResource.path("headervisiblegroups"), container);
        }

        @NotNull
        public Page getHeaderVisibleGroupPage(@Nullable Filter filter, @Nullable FieldPartial<Partial.UserGroup> partial) {
            return prepare(apply(partial, filter)).get(Page.class);
        }

        @NotNull
        public UserGroupJSON addHeaderVisibleGroup(@NotNull UserGroupJSON entity, @Nullable FieldPartial<Partial.UserGroup> partial) {
            return prepare(apply(partial)).post(Entity.json(entity), UserGroupJSON.class);
        }

        @NotNull
        public UserGroupJSON getHeaderVisibleGroup(@NotNull final String id, @Nullable FieldPartial<Partial.UserGroup> partial) {
            return prepare(apply(partial).path(id)).get(UserGroupJSON.class);
        }

        public void removeHeaderVisibleGroup(@NotNull final String id) {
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
            /**
             * Bound from the headervisiblegroups element; when it is absent, getItems yields an
             * empty list.
             */
            @XmlElement(name = "headervisiblegroups")
            private List<UserGroupJSON> headervisiblegroups;

            @NotNull
            public List<UserGroupJSON> getHeadervisiblegroups() {
                return getItems();
            }

            @Override
            @NotNull
            public List<UserGroupJSON> getItems() {
                return headervisiblegroups != null ? headervisiblegroups : new ArrayList<UserGroupJSON>(0);
            }
        }

        public static class Filter extends BaseFilter<Filter> {

            private Filter() {
            }
        }
    }


    public static class UntrustedRedirectURIClient extends BaseClient {

        private UntrustedRedirectURIClient(final WebTarget idResource, TokenHolder container) {
            // Rooted at services/{serviceId}/untrustedredirecturis. Besides the usual four
            // operations, this client adds accept.
            super(idResource.path("untrustedredirecturis"), container);
        }

        @NotNull
        public Page getUntrustedRedirectURIPage(@Nullable Filter filter, @Nullable FieldPartial<Partial.UntrustedRedirectURI> partial) {
            return prepare(apply(partial, filter)).get(Page.class);
        }

        @NotNull
        public UntrustedRedirectURIJSON addUntrustedRedirectURI(@NotNull UntrustedRedirectURIJSON entity, @Nullable FieldPartial<Partial.UntrustedRedirectURI> partial) {
            return prepare(apply(partial)).post(Entity.json(entity), UntrustedRedirectURIJSON.class);
        }

        @NotNull
        public UntrustedRedirectURIJSON getUntrustedRedirectURI(@NotNull final String id, @Nullable FieldPartial<Partial.UntrustedRedirectURI> partial) {
            return prepare(apply(partial).path(id)).get(UntrustedRedirectURIJSON.class);
        }

        public void removeUntrustedRedirectURI(@NotNull final String id) {
            prepare(path(id)).delete(UntrustedRedirectURIJSON.class);
        }


        public void accept(@NotNull final String untrustedRedirectURIId) {
            // apply(null) gives the base target without a partial, and the id and accept segments
            // follow: services/{serviceId}/untrustedredirecturis/{id}/accept.
            WebTarget resource = apply(null);
            WebTarget r = resource.path(untrustedRedirectURIId);
            // The POST carries no entity, and its response is not read.
            prepare(r.path("accept")).method("POST");
        }


        @NotNull
        public static Filter filter() {
            return new Filter();
        }

        @XmlRootElement(name = "page")
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlSeeAlso(BasePage.class)
        public static class Page extends BasePage<UntrustedRedirectURIJSON> {
            /**
             * Bound from the untrustedredirecturis element; when it is absent, getItems yields an
             * empty list.
             */
            @XmlElement(name = "untrustedredirecturis")
            private List<UntrustedRedirectURIJSON> untrustedredirecturis;

            @NotNull
            public List<UntrustedRedirectURIJSON> getUntrustedredirecturis() {
                return getItems();
            }

            @Override
            @NotNull
            public List<UntrustedRedirectURIJSON> getItems() {
                return untrustedredirecturis != null ? untrustedredirecturis : new ArrayList<UntrustedRedirectURIJSON>(0);
            }
        }

        public static class Filter extends BaseFilter<Filter> {

            private Filter() {
            }
        }
    }
}
