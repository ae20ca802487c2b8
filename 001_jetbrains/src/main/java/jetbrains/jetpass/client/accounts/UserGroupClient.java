/*
 * Wraps the usergroups REST collection with paging, creation, lookup by id or by name, update,
 * deletion with an optional successor, query assistance, reads of the group forest and root, and
 * merging groups. Each request starts from a WebTarget built by the inherited apply or path
 * helpers and goes through prepare. The JSON reply is decoded into DTOs or a Page. Per-group
 * sub-clients for roles, project roles, transitive project roles, subgroups and users start from
 * the target of one group id and reuse this client's token holder. Each sub-client adds its own
 * segment and carries its own Page and Filter types.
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
import jetbrains.jetpass.rest.dto.ProjectRoleJSON;
import jetbrains.jetpass.rest.dto.QueryAssistJSON;
import jetbrains.jetpass.rest.dto.SpaceRoleJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;
import jetbrains.jetpass.rest.dto.UserJSON;
import jetbrains.mps.webr.rpc.rest.json.common.runtime.BasePage;

import org.glassfish.jersey.uri.UriComponent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UserGroupClient extends BaseClient {
    public UserGroupClient(@NotNull WebTarget rootResource) {
        this(rootResource, null);
    }

    public UserGroupClient(@NotNull WebTarget rootResource, TokenHolder container) {
        // Every path built later is relative to root/usergroups, including the targets handed to
        // sub-clients.
        super(rootResource.path("usergroups"), container);
    }

    @NotNull
    public Page getUserGroupPage(@Nullable final BaseFilter filter, @Nullable final FieldPartial<Partial.UserGroup> partial) {
        // The parameter has the raw BaseFilter type, so any BaseFilter instance is accepted here,
        // not only this class's Filter.
        WebTarget resource = apply(partial, filter);
        return prepare(resource).get(Page.class);
    }

    @NotNull
    public UserGroupJSON createUserGroup(@NotNull final UserGroupJSON entity, @Nullable final FieldPartial<Partial.UserGroup> partial) {
        WebTarget resource = apply(partial);
        return prepare(resource).post(Entity.json(entity), UserGroupJSON.class);
    }

    @Nullable
    public UserGroupJSON getUserGroup(@NotNull final String userGroupId, @Nullable final FieldPartial<Partial.UserGroup> partial) {
        // Returns null instead of throwing when the server answers 404; see get.
        return get(null, userGroupId, partial);
    }

    @Nullable
    public UserGroupJSON getUserGroupByName(@NotNull String name, @Nullable final FieldPartial<Partial.UserGroup> partial) {
        // Reads usergroups/byname/{name}. The name is encoded as one path segment by get, so a
        // name containing a slash or a space still addresses a single resource.
        return get("byname", name, partial);
    }

    /**
     * Shared by the id and name lookups. The optional byproperty segment precedes the key, and the
     * key is percent-encoded, so "Dev Team" becomes "Dev%20Team". Only a 404 status maps to null;
     * every other WebApplicationException propagates.
     */
    private UserGroupJSON get(String byproperty, String key, @Nullable final FieldPartial<Partial.UserGroup> partial) {
        WebTarget resource = apply(partial);
        if (byproperty != null) {
            resource = resource.path(byproperty);
        }
        resource = resource.path(UriComponent.encode(key, UriComponent.Type.PATH_SEGMENT));
        try {
            return prepare(resource).get(UserGroupJSON.class);
        } catch (WebApplicationException ex) {
            if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
                return null;
            }
            throw ex;
        }
    }

    public void deleteUserGroup(@NotNull final String userGroupId, @Nullable final String successor) {
        // Uses path instead of apply, so no field partial is attached. The successor query
        // parameter is added only when one is given, and the reply body is read as UserGroupJSON
        // and discarded.
        WebTarget resource = path(userGroupId);
        if (successor != null) {
            resource = resource.queryParam("successor", BaseClient.wrapObject(successor));
        }
        prepare(resource).delete(UserGroupJSON.class);
    }

    public void updateUserGroup(@NotNull final String userGroupId, @NotNull final UserGroupJSON entity) {
        // Sends the entity with POST, not PUT, to the group's own path and ignores the group that
        // comes back.
        WebTarget resource = path(userGroupId);
        prepare(resource).post(Entity.json(entity), UserGroupJSON.class);
    }

    /**
     * Query and caret each become a query parameter only when non-null. The queryAssist segment
     * added afterwards keeps them, giving usergroups/queryAssist?query=...&caret=... when both are
     * set.
     */
    public QueryAssistJSON queryAssist(@Nullable final String query, @Nullable final Integer caret, @Nullable final FieldPartial<Partial.QueryAssist> partial) {
        WebTarget resource = apply(partial);
        if (query != null) {
            resource = resource.queryParam("query", BaseClient.wrapObject(query));
        }
        if (caret != null) {
            resource = resource.queryParam("caret", BaseClient.wrapObject(caret));
        }
        resource = resource.path("queryAssist");
        return prepare(resource).method("GET", (new GenericType<QueryAssistJSON>() {
        }));
    }

    /**
     * Reads usergroups/forest. The anonymous GenericType subclass keeps the List element type at
     * run time, so the reply is decoded as a list of UserGroupJSON.
     */
    public List<UserGroupJSON> forest(@Nullable final FieldPartial<Partial.UserGroup> partial) {
        WebTarget resource = apply(partial);
        resource = resource.path("forest");
        return prepare(resource).method("GET", (new GenericType<List<UserGroupJSON>>() {
        }));
    }

    /**
     * Reads the single group at usergroups/root, shaped by the optional field partial.
     */
    public UserGroupJSON root(@Nullable final FieldPartial<Partial.UserGroup> partial) {
        WebTarget resource = apply(partial);
        resource = resource.path("root");
        return prepare(resource).method("GET", (new GenericType<UserGroupJSON>() {
        }));
    }

    /**
     * Sends the array of groups as the JSON body of a POST to usergroups/merge and decodes one
     * UserGroupJSON from the reply. Name, description, authJoin, project and parentGroup are each
     * sent as a query parameter only when non-null, so leaving one null omits it from the URI.
     */
    public UserGroupJSON merge(@Nullable final String name, @Nullable final String description, @Nullable final Boolean authJoin, @Nullable final String project, @Nullable final String parentGroup, @NotNull final UserGroupJSON[] entity, @Nullable final FieldPartial<Partial.UserGroup> partial) {
        WebTarget resource = apply(partial);
        if (name != null) {
            resource = resource.queryParam("name", BaseClient.wrapObject(name));
        }
        if (description != null) {
            resource = resource.queryParam("description", BaseClient.wrapObject(description));
        }
        if (authJoin != null) {
            resource = resource.queryParam("authJoin", BaseClient.wrapObject(authJoin));
        }
        if (project != null) {
            resource = resource.queryParam("project", BaseClient.wrapObject(project));
        }
        if (parentGroup != null) {
            resource = resource.queryParam("parentGroup", BaseClient.wrapObject(parentGroup));
        }
        resource = resource.path("merge");
        return prepare(resource).method("POST", Entity.json(entity), (new GenericType<UserGroupJSON>() {
        }));
    }

    @Deprecated
    @NotNull
    public RoleClient getRolesClient(@NotNull String userGroupId) {
        // Each sub-client getter starts from usergroups/{userGroupId}, built by path, and hands
        // over the inherited token holder. The sub-client constructor then appends its own
        // segment, here roles.
        return new RoleClient(path(userGroupId), container);
    }

    @NotNull
    public ProjectRoleClient getProjectrolesClient(@NotNull String userGroupId) {
        // The resulting client targets usergroups/{userGroupId}/projectroles.
        return new ProjectRoleClient(path(userGroupId), container);
    }

    @NotNull
    public TransitiveProjectRoleClient getTransitiveprojectrolesClient(@NotNull String userGroupId) {
        // The resulting client at usergroups/{userGroupId}/transitiveprojectroles has only paging
        // and single lookup, with no add or remove.
        return new TransitiveProjectRoleClient(path(userGroupId), container);
    }

    @NotNull
    public SubgroupClient getSubgroupsClient(@NotNull String userGroupId) {
        // The resulting client targets usergroups/{userGroupId}/subgroups.
        return new SubgroupClient(path(userGroupId), container);
    }

    @NotNull
    public UserClient getUsersClient(@NotNull String userGroupId) {
        // The resulting client targets usergroups/{userGroupId}/users.
        return new UserClient(path(userGroupId), container);
    }

    @NotNull
    public static Filter filter() {
        return new Filter();
    }

    @XmlRootElement(name = "page")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlSeeAlso({BasePage.class})
    public static class Page extends BasePage<UserGroupJSON> {
        // Filled from the usergroups element of a paged reply; stays null when the reply lacks
        // that element.
        @XmlElement(name = "usergroups")
        private List<UserGroupJSON> usergroups;

        @NotNull
        public List<UserGroupJSON> getUsergroups() {
            return getItems();
        }

        @Override
        @NotNull
        public List<UserGroupJSON> getItems() {
            // A fresh empty list stands in for an absent element, so callers never get null, but
            // additions to it are not kept.
            return usergroups != null ? usergroups : new ArrayList<UserGroupJSON>(0);
        }
    }

    public static class Filter extends BaseFilter<Filter> {
        /**
         * Private, so instances are obtained only through filter().
         */
        private Filter() {
        }
    }

    /**
     * Nested client for one group's roles. Its constructor is private, so instances come only from
     * getRolesClient.
     */
    @Deprecated
    public static class RoleClient extends BaseClient {
        @Deprecated
        private RoleClient(WebTarget idResource, TokenHolder container) {
            super(idResource.path("roles"), container);
        }

        /**
         * Inside this nested class, Filter and Page refer to RoleClient's own nested types, not to
         * UserGroupClient's.
         */
        @NotNull
        public Page getRolePage(@Nullable final Filter filter, @Nullable final FieldPartial<Partial.SpaceRole> partial) {
            WebTarget resource = apply(partial, filter);
            return prepare(resource).get(Page.class);
        }

        @NotNull
        public SpaceRoleJSON addRole(@NotNull final SpaceRoleJSON entity, @Nullable final FieldPartial<Partial.SpaceRole> partial) {
            WebTarget resource = apply(partial);
            return prepare(resource).post(Entity.json(entity), SpaceRoleJSON.class);
        }

        /**
         * A missing role is not mapped to null here, unlike the outer lookups. Any error status
         * from the call propagates as an exception.
         */
        @NotNull
        public SpaceRoleJSON getRole(@NotNull final String id, @Nullable final FieldPartial<Partial.SpaceRole> partial) {
            WebTarget resource = apply(partial);
            resource = resource.path(id);
            return prepare(resource).get(SpaceRoleJSON.class);
        }

        public void removeRole(@NotNull final String id) {
            // Removal attaches no field partial; the body returned by the delete is read as
            // SpaceRoleJSON and dropped.
            WebTarget resource = path(id);
            prepare(resource).delete(SpaceRoleJSON.class);
        }

        @NotNull
        public static Filter filter() {
            return new Filter();
        }

        @XmlRootElement(name = "page")
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlSeeAlso({BasePage.class})
        public static class Page extends BasePage<SpaceRoleJSON> {
            // Filled from the roles element of the reply; null when that element is absent.
            @XmlElement(name = "roles")
            private List<SpaceRoleJSON> roles;

            @NotNull
            public List<SpaceRoleJSON> getRoles() {
                return getItems();
            }

            @Override
            @NotNull
            public List<SpaceRoleJSON> getItems() {
                // An absent element yields a new empty list instead of null.
                return roles != null ? roles : new ArrayList<SpaceRoleJSON>(0);
            }
        }

        public static class Filter extends BaseFilter<Filter> {
            private Filter() {
            }
        }

    }

    /**
     * Mirrors RoleClient for the projectroles segment. Its private constructor is reached only
     * through getProjectrolesClient.
     */
    public static class ProjectRoleClient extends BaseClient {
        private ProjectRoleClient(WebTarget idResource, TokenHolder container) {
            super(idResource.path("projectroles"), container);
        }

        @NotNull
        public Page getProjectRolePage(@Nullable final Filter filter, @Nullable final FieldPartial<Partial.ProjectRole> partial) {
            // Filter and Page here resolve to ProjectRoleClient's nested types.
            WebTarget resource = apply(partial, filter);
            return prepare(resource).get(Page.class);
        }

        @NotNull
        public ProjectRoleJSON addProjectRole(@NotNull final ProjectRoleJSON entity, @Nullable final FieldPartial<Partial.ProjectRole> partial) {
            WebTarget resource = apply(partial);
            return prepare(resource).post(Entity.json(entity), ProjectRoleJSON.class);
        }

        @NotNull
        public ProjectRoleJSON getProjectRole(@NotNull final String id, @Nullable final FieldPartial<Partial.ProjectRole> partial) {
            // The id is appended after apply, so the partial applies to this single lookup too. An
            // error status such as 404 is thrown rather than turned into null.
            WebTarget resource = apply(partial);
            resource = resource.path(id);
            return prepare(resource).get(ProjectRoleJSON.class);
        }

        public void removeProjectRole(@NotNull final String id) {
            WebTarget resource = path(id);
            prepare(resource).delete(ProjectRoleJSON.class);
        }

        @NotNull
        public static Filter filter() {
            return new Filter();
        }

        @XmlRootElement(name = "page")
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlSeeAlso({BasePage.class})
        public static class Page extends BasePage<ProjectRoleJSON> {
            // Filled from the projectroles element; null when absent.
            @XmlElement(name = "projectroles")
            private List<ProjectRoleJSON> projectroles;

            @NotNull
            public List<ProjectRoleJSON> getProjectroles() {
                return getItems();
            }

            @Override
            @NotNull
            public List<ProjectRoleJSON> getItems() {
                // An absent element yields a new empty list instead of null.
                return projectroles != null ? projectroles : new ArrayList<ProjectRoleJSON>(0);
            }
        }

        public static class Filter extends BaseFilter<Filter> {
            private Filter() {
            }
        }

    }

    /**
     * Read-only view of the project roles at the transitiveprojectroles segment. Both calls decode
     * ProjectRoleJSON, the same DTO as the direct project roles.
     */
    public static class TransitiveProjectRoleClient extends BaseClient {
        private TransitiveProjectRoleClient(WebTarget idResource, TokenHolder container) {
            super(idResource.path("transitiveprojectroles"), container);
        }

        @NotNull
        public Page getTransitiveProjectRolePage(@Nullable final Filter filter, @Nullable final FieldPartial<Partial.ProjectRole> partial) {
            WebTarget resource = apply(partial, filter);
            return prepare(resource).get(Page.class);
        }

        @NotNull
        public ProjectRoleJSON getTransitiveProjectRole(@NotNull final String id, @Nullable final FieldPartial<Partial.ProjectRole> partial) {
            // An error status, including 404, propagates as an exception.
            WebTarget resource = apply(partial);
            resource = resource.path(id);
            return prepare(resource).get(ProjectRoleJSON.class);
        }

        @NotNull
        public static Filter filter() {
            return new Filter();
        }

        @XmlRootElement(name = "page")
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlSeeAlso({BasePage.class})
        public static class Page extends BasePage<ProjectRoleJSON> {
            // Filled from the transitiveprojectroles element; null when absent.
            @XmlElement(name = "transitiveprojectroles")
            private List<ProjectRoleJSON> transitiveprojectroles;

            @NotNull
            public List<ProjectRoleJSON> getTransitiveprojectroles() {
                return getItems();
            }

            @Override
            @NotNull
            public List<ProjectRoleJSON> getItems() {
                // An absent element yields a new empty list instead of null.
                return transitiveprojectroles != null ? transitiveprojectroles : new ArrayList<ProjectRoleJSON>(0);
            }
        }

        public static class Filter extends BaseFilter<Filter> {
            private Filter() {
            }
        }

    }

    /**
     * Subgroups are full UserGroupJSON objects under usergroups/{id}/subgroups. Instances come
     * only from getSubgroupsClient.
     */
    public static class SubgroupClient extends BaseClient {
        private SubgroupClient(WebTarget idResource, TokenHolder container) {
            super(idResource.path("subgroups"), container);
        }

        @NotNull
        public Page getSubgroupPage(@Nullable final Filter filter, @Nullable final FieldPartial<Partial.UserGroup> partial) {
            WebTarget resource = apply(partial, filter);
            return prepare(resource).get(Page.class);
        }

        @NotNull
        public UserGroupJSON addSubgroup(@NotNull final UserGroupJSON entity, @Nullable final FieldPartial<Partial.UserGroup> partial) {
            // Posts the subgroup entity to the subgroups collection and returns the group decoded
            // from the reply.
            WebTarget resource = apply(partial);
            return prepare(resource).post(Entity.json(entity), UserGroupJSON.class);
        }

        @NotNull
        public UserGroupJSON getSubgroup(@NotNull final String id, @Nullable final FieldPartial<Partial.UserGroup> partial) {
            // An error status, including 404, propagates as an exception.
            WebTarget resource = apply(partial);
            resource = resource.path(id);
            return prepare(resource).get(UserGroupJSON.class);
        }

        public void removeSubgroup(@NotNull final String id) {
            WebTarget resource = path(id);
            prepare(resource).delete(UserGroupJSON.class);
        }

        @NotNull
        public static Filter filter() {
            return new Filter();
        }

        @XmlRootElement(name = "page")
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlSeeAlso({BasePage.class})
        public static class Page extends BasePage<UserGroupJSON> {
            // Filled from the subgroups element; null when absent.
            @XmlElement(name = "subgroups")
            private List<UserGroupJSON> subgroups;

            @NotNull
            public List<UserGroupJSON> getSubgroups() {
                return getItems();
            }

            @Override
            @NotNull
            public List<UserGroupJSON> getItems() {
                // An absent element yields a new empty list instead of null.
                return subgroups != null ? subgroups : new ArrayList<UserGroupJSON>(0);
            }
        }

        public static class Filter extends BaseFilter<Filter> {
            private Filter() {
            }
        }

    }

    /**
     * Client for the members of one group under usergroups/{id}/users. Instances come only from
     * getUsersClient.
     */
    public static class UserClient extends BaseClient {
        private UserClient(WebTarget idResource, TokenHolder container) {
            super(idResource.path("users"), container);
        }

        @NotNull
        public Page getUserPage(@Nullable final Filter filter, @Nullable final FieldPartial<Partial.User> partial) {
            WebTarget resource = apply(partial, filter);
            return prepare(resource).get(Page.class);
        }

        @NotNull
        public UserJSON addUser(@NotNull final UserJSON entity, @Nullable final FieldPartial<Partial.User> partial) {
            WebTarget resource = apply(partial);
            return prepare(resource).post(Entity.json(entity), UserJSON.class);
        }

        @NotNull
        public UserJSON getUser(@NotNull final String id, @Nullable final FieldPartial<Partial.User> partial) {
            // An error status, including 404, propagates as an exception.
            WebTarget resource = apply(partial);
            resource = resource.path(id);
            return prepare(resource).get(UserJSON.class);
        }

        public void removeUser(@NotNull final String id) {
            // Built with path, so no field partial is attached; the reply is read as UserJSON and
            // dropped.
            WebTarget resource = path(id);
            prepare(resource).delete(UserJSON.class);
        }

        @NotNull
        public static Filter filter() {
            return new Filter();
        }

        @XmlRootElement(name = "page")
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlSeeAlso({BasePage.class})
        public static class Page extends BasePage<UserJSON> {
            // Filled from the users element; null when absent.
            @XmlElement(name = "users")
            private List<UserJSON> users;

            @NotNull
            public List<UserJSON> getUsers() {
                return getItems();
            }

            @Override
            @NotNull
            public List<UserJSON> getItems() {
                // An absent element yields a new empty list instead of null.
                return users != null ? users : new ArrayList<UserJSON>(0);
            }
        }

        public static class Filter extends BaseFilter<Filter> {
            /**
             * Private, so instances are obtained only through UserClient.filter().
             */
            private Filter() {
            }
        }

    }

}
