/*
 * Wraps a REST resource for user accounts: each request is a JAX-RS WebTarget under the "users"
 * segment of a root target, and each JSON reply is decoded into a DTO. The top-level client lists,
 * creates, fetches, updates, deletes, invites and merges users. Each getXxxClient method returns a
 * nested client rooted at users/{userId}/<segment> that carries the same TokenHolder. Every
 * request follows one pattern: apply the field partial (and the filter, for page reads), append
 * path segments and query parameters, pass the target to prepare, then call the HTTP method. Paged
 * replies are read into per-resource Page classes whose item getters never return null.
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
import jetbrains.jetpass.client.FieldPartial;
import jetbrains.jetpass.rest.dto.ApprovedScopeJSON;
import jetbrains.jetpass.rest.dto.DetailsJSON;
import jetbrains.jetpass.rest.dto.LicenseJSON;
import jetbrains.jetpass.rest.dto.PermanentTokenJSON;
import jetbrains.jetpass.rest.dto.ProfileJSON;
import jetbrains.jetpass.rest.dto.ProjectRoleJSON;
import jetbrains.jetpass.rest.dto.QueryAssistJSON;
import jetbrains.jetpass.rest.dto.RefreshTokenJSON;
import jetbrains.jetpass.rest.dto.SpaceRoleJSON;
import jetbrains.jetpass.rest.dto.SshPublicKeyJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;
import jetbrains.jetpass.rest.dto.UserJSON;
import jetbrains.mps.webr.rpc.rest.json.common.runtime.BasePage;

import org.glassfish.jersey.uri.UriComponent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Entry point for user requests. The target handed to BaseClient already ends in "users", so every
 * path built below is relative to that segment.
 */
public class UserClient
    extends BaseClient
{

    /**
     * Builds a client without a token holder. The null is passed on as is, so the nested clients
     * created later receive that same null holder.
     */
    public UserClient(@NotNull final WebTarget rootResource) {
        this(rootResource, null);
    }

    /**
     * Appends "users" to the given root once, here, so callers pass the service root and not the
     * users resource. BaseClient keeps the holder, and the getters below hand it to every nested
     * client.
     */
    public UserClient(@NotNull final WebTarget rootResource, TokenHolder container) {
        super(rootResource.path("users"), container);
    }

    /**
     * Reads one page of users. The filter is typed as the raw BaseFilter, so a Filter from any
     * nested client also compiles here. apply folds both the partial and the filter into the
     * target before the GET.
     */
    @NotNull
    public Page getUserPage(@Nullable final jetbrains.jetpass.client.BaseFilter filter,
                            @Nullable final FieldPartial<jetbrains.jetpass.client.accounts.Partial.User> partial)
    {
        // The reply is decoded into Page, which reads its list from the "users" element.
        return prepare(apply(partial, filter)).get(Page.class);
    }

    /**
     * POSTs the entity as JSON to the users collection and returns the server's copy, shaped by
     * the partial.
     */
    @NotNull
    public UserJSON createUser(@NotNull final UserJSON entity,
                               @Nullable final FieldPartial<jetbrains.jetpass.client.accounts.Partial.User> partial)
    {
        return prepare(apply(partial)).post(Entity.json(entity), UserJSON.class);
    }

    /**
     * Returns null only when the server answers 404; any other failure propagates from get below.
     */
    @Nullable
    public UserJSON getUser(@NotNull final String userId,
                            @Nullable final FieldPartial<jetbrains.jetpass.client.accounts.Partial.User> partial)
    {
        // Null byproperty selects the plain users/{userId} path.
        return get(null, userId, partial);
    }

    /**
     * Looks the user up under users/byname/{name} rather than by id, with the same 404-to-null
     * rule.
     */
    @Nullable
    public UserJSON getUserByName(@NotNull final String name,
                                  @Nullable final FieldPartial<jetbrains.jetpass.client.accounts.Partial.User> partial)
    {
        return get("byname", name, partial);
    }

    /**
     * Shared lookup that builds users[/byproperty]/{key} and turns a 404 into null. With
     * byproperty null and key "42" the target is users/42; with "byname" and "jo" it is
     * users/byname/jo.
     */
    private UserJSON get(String byproperty, String key,
                         @Nullable final FieldPartial<jetbrains.jetpass.client.accounts.Partial.User> partial)
    {
        // The partial is applied first, so its field selection stays on the target as path
        // segments are added.
        WebTarget resource = apply(partial);
        if (byproperty != null) {
            resource = resource.path(byproperty);
        }
        // The key is encoded as a single path segment so reserved characters cannot split it. The
        // name "a/b" becomes "a%2Fb" and a space becomes "%20", so the lookup stays on one
        // resource.
        resource = resource.path(UriComponent.encode(key, UriComponent.Type.PATH_SEGMENT));
        // A typed JAX-RS get throws WebApplicationException when the status is not successful, so
        // the status is read from the exception's response.
        try {
            return prepare(resource).get(UserJSON.class);
        } catch (WebApplicationException ex) {
            // Only 404 means "no such user". Statuses such as 401, 403 and 500 are rethrown, so
            // callers cannot mistake an error for absence.
            if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
                return null;
            } else {
                throw ex;
            }
        }
    }

    /**
     * Deletes users/{userId}. When successor is null no successor parameter is sent at all, not
     * even an empty one.
     */
    public void deleteUser(@NotNull final String userId,
                           @Nullable final String successor)
    {
        WebTarget path = path(userId);
        if (successor != null) {
            // The value goes through wrapObject from BaseClient before it becomes the "successor"
            // query parameter.
            path = path.queryParam("successor", wrapObject(successor));
        }
        // UserJSON is only the type for decoding a reply body; the decoded result is discarded.
        prepare(path).delete(UserJSON.class);
    }

    /**
     * The update is a POST of the whole entity to users/{userId}, not a PUT. The returned UserJSON
     * is discarded, so callers see only success or an exception.
     */
    public void updateUser(@NotNull final String userId,
                           final @NotNull UserJSON entity)
    {
        prepare(path(userId)).post(Entity.json(entity), UserJSON.class);
    }

    /**
     * Invites users by address; each list entry becomes its own "email" query parameter. ["a@x",
     * "b@y"] gives email=…&email=… on users/invite. A null list or null group leaves out those
     * parameters, and an empty list adds none.
     */
    public List<UserJSON> invite(@Nullable final List<String> email,
                                 @Nullable final String group,
                                 @Nullable final FieldPartial<Partial.User> partial)
    {
        WebTarget inv = apply(partial);
        WebTarget r = inv;
        // Order of the list is kept in the query string, and duplicates are sent twice because
        // nothing removes them.
        if (email != null) for (String pValue : email) r = r.queryParam("email", wrapObject(pValue));
        if (group != null) r = r.queryParam("group", wrapObject(group));
        // "invite" is appended after the query parameters, and WebTarget keeps earlier parameters
        // when a path is added. The POST has no body. The anonymous GenericType subclass keeps
        // List<UserJSON> at run time, so the JSON array decodes into UserJSON items.
        return prepare(r.path("invite")).method("POST", new GenericType<List<UserJSON>>() {});
    }

    /**
     * GETs users/me; the partial is the only input, so the result depends on the caller's
     * credentials as held by the request setup.
     */
    public UserJSON me(@Nullable final FieldPartial<Partial.User> partial)
    {
        WebTarget inv = apply(partial);
        WebTarget r = inv;
        // method("GET", GenericType) decodes the reply the same way get(UserJSON.class) would.
        return prepare(r.path("me")).method("GET", new GenericType<UserJSON>() {});
    }

    /**
     * Same shape as me, against users/guest.
     */
    public UserJSON guest(@Nullable final FieldPartial<Partial.User> partial)
    {
        WebTarget inv = apply(partial);
        WebTarget r = inv;
        return prepare(r.path("guest")).method("GET", new GenericType<UserJSON>() {});
    }

    /**
     * Asks users/queryAssist for suggestions. query and caret are each sent only when non-null, so
     * the server sees no caret rather than zero. Query "name: jo" with caret 8 gives
     * query=…&caret=8.
     */
    public QueryAssistJSON queryAssist(@Nullable final String query,
                                       @Nullable final Integer caret,
                                       @Nullable final FieldPartial<jetbrains.jetpass.client.accounts.Partial.QueryAssist> partial)
    {
        WebTarget inv = apply(partial);
        WebTarget r = inv;
        if (query != null) {
            r = r.queryParam("query", wrapObject(query));
        }
        if (caret != null) {
            // The boxed Integer takes the same wrapObject route as the strings.
            r = r.queryParam("caret", wrapObject(caret));
        }
        // GET with no body; the reply decodes into one QueryAssistJSON.
        return prepare(r.path("queryAssist")).method("GET", new GenericType<QueryAssistJSON>() {});
    }

    /**
     * POSTs the array of users as the JSON body to users/merge and returns a single UserJSON.
     * login, name, email, jabber and banned each become a query parameter only when non-null.
     */
    public UserJSON merge(@Nullable final String login,
                          @Nullable final String name,
                          @Nullable final String email,
                          @Nullable final String jabber,
                          @Nullable final Boolean banned,
                          @NotNull final UserJSON[] entity,
                          @Nullable final FieldPartial<Partial.User> partial)
    {
        WebTarget inv = apply(partial);
        WebTarget r = inv;
        if (login != null) {
            r = r.queryParam("login", wrapObject(login));
        }
        if (name != null) {
            r = r.queryParam("name", wrapObject(name));
        }
        if (email != null) {
            r = r.queryParam("email", wrapObject(email));
        }
        if (jabber != null) {
            r = r.queryParam("jabber", wrapObject(jabber));
        }
        if (banned != null) {
            // banned false is still sent; only null is skipped.
            r = r.queryParam("banned", wrapObject(banned));
        }
        // Entity.json serializes the whole array, so an empty array still goes out as a body.
        return prepare(r.path("merge")).method("POST", Entity.json(entity), new GenericType<UserJSON>() {});
    }

    /**
     * POSTs the profile to users/{userId}/verifyContact and decodes the reply as a ProfileJSON
     * shaped by a Profile partial.
     */
    public ProfileJSON verifyContact(@NotNull String userId, @NotNull ProfileJSON entity, @Nullable FieldPartial<Partial.Profile> partial)
    {
        WebTarget inv = apply(partial);
        // userId is appended through WebTarget.path as given, after the partial was applied.
        WebTarget r = inv.path(userId);
        return prepare(r.path("verifyContact")).method("POST", Entity.json(entity), new GenericType<ProfileJSON>() {});
    }

    /**
     * Each call creates a new client rooted at users/{userId}/userdetails with this client's
     * holder; nothing is cached between calls.
     */
    @NotNull
    public UserDetailClient getUserdetailsClient(@NotNull final String userId)
    {
        return new UserDetailClient(path(userId), container);
    }

    /**
     * Deprecated together with RoleClient, but still builds a working client for
     * users/{userId}/roles.
     */
    @Deprecated
    @NotNull
    public RoleClient getRolesClient(@NotNull final String userId)
    {
        return new RoleClient(path(userId), container);
    }

    /**
     * New client for users/{userId}/projectroles.
     */
    @NotNull
    public ProjectRoleClient getProjectrolesClient(@NotNull final String userId)
    {
        return new ProjectRoleClient(path(userId), container);
    }

    /**
     * New client for users/{userId}/transitiveprojectroles. That client only lists and fetches; it
     * has no add or remove.
     */
    @NotNull
    public TransitiveProjectRoleClient getTransitiveprojectrolesClient(@NotNull final String userId)
    {
        return new TransitiveProjectRoleClient(path(userId), container);
    }

    /**
     * New client for users/{userId}/groups.
     */
    @NotNull
    public GroupClient getGroupsClient(@NotNull final String userId)
    {
        return new GroupClient(path(userId), container);
    }

    /**
     * New client for users/{userId}/sshpublickeys.
     */
    @NotNull
    public SshPublicKeyClient getSshpublickeysClient(@NotNull final String userId)
    {
        return new SshPublicKeyClient(path(userId), container);
    }

    /**
     * New client for users/{userId}/licenses.
     */
    @NotNull
    public LicenseClient getLicensesClient(@NotNull final String userId)
    {
        return new LicenseClient(path(userId), container);
    }

    /**
     * New client for users/{userId}/refreshtokens, which lists, fetches and removes but cannot
     * add.
     */
    @NotNull
    public RefreshTokenClient getRefreshtokensClient(@NotNull final String userId)
    {
        return new RefreshTokenClient(path(userId), container);
    }

    /**
     * New client for users/{userId}/permanenttokens.
     */
    @NotNull
    public PermanentTokenClient getPermanenttokensClient(@NotNull final String userId)
    {
        return new PermanentTokenClient(path(userId), container);
    }

    /**
     * New client for users/{userId}/approvedscopes, which lists, fetches and removes but cannot
     * add.
     */
    @NotNull
    public ApprovedScopeClient getApprovedscopesClient(@NotNull final String userId)
    {
        return new ApprovedScopeClient(path(userId), container);
    }

    /**
     * Page of users decoded from a reply. FIELD access lets the binding fill the private list
     * without setters. XmlSeeAlso registers BasePage in the same binding context.
     */
    @XmlRootElement(name = "page")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlSeeAlso({BasePage.class})
    public static class Page
        extends BasePage<UserJSON>
    {
        // The element name must match the key in the reply; if it is absent, the field stays null.
        @XmlElement(name = "users")
        private List<UserJSON> users;

        // Alias of getItems, so it also never returns null.
        @NotNull
        public List<UserJSON> getUsers()
        {
            return getItems();
        }

        @Override
        @NotNull
        public List<UserJSON> getItems()
        {
            // When the reply had no "users" element, a new empty list is returned but not stored.
            // Each call then yields a different list, and anything added to it is lost.
            return users != null ? users : new ArrayList<UserJSON>(0);
        }
    }

    /**
     * The only way to get a Filter, since its constructor is private.
     */
    @NotNull
    public static Filter filter() {
        return new Filter();
    }

    /**
     * The type parameter names this class itself, so BaseFilter is typed against Filter.
     */
    public static class Filter
        extends jetbrains.jetpass.client.BaseFilter<Filter>
    {

        private Filter() {
        }

    }

    /**
     * Client for users/{userId}/userdetails. Its private constructor leaves the enclosing
     * getUserdetailsClient as the only way to create it.
     */
    public static class UserDetailClient
        extends BaseClient
    {

        private UserDetailClient(WebTarget idResource, TokenHolder container)
        {
            // idResource already ends in users/{userId}; "userdetails" is added here.
            super(idResource.path("userdetails"), container);
        }

        /**
         * Lists one user's details. The filter here is this nested Filter type, unlike the raw
         * filter taken by getUserPage.
         */
        @NotNull
        public Page getUserDetailPage(@Nullable final Filter filter,
                                      @Nullable final FieldPartial<Partial.Details> partial)
        {
            return prepare(apply(partial, filter)).get(Page.class);
        }

        /**
         * POSTs a new detail to the collection and returns the stored copy.
         */
        @NotNull
        public DetailsJSON addUserDetail(@NotNull final DetailsJSON entity,
                                         @Nullable final FieldPartial<Partial.Details> partial)
        {
            return prepare(apply(partial)).post(Entity.json(entity), DetailsJSON.class);
        }

        /**
         * GETs userdetails/{id}. Unlike UserClient.get, a 404 is not turned into null; it
         * propagates as an exception.
         */
        @NotNull
        public DetailsJSON getUserDetail(@NotNull final String id,
                                         @Nullable final FieldPartial<Partial.Details> partial)
        {
            return prepare(apply(partial).path(id)).get(DetailsJSON.class);
        }

        /**
         * DELETE on userdetails/{id}. No partial is applied because the decoded reply is
         * discarded.
         */
        public void removeUserDetail(@NotNull final String id)
        {
            prepare(path(id)).delete(DetailsJSON.class);
        }

        /**
         * Same null-safe page shape as UserClient.Page, keyed by "userdetails".
         */
        @XmlRootElement(name = "page")
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlSeeAlso({BasePage.class})
        public static class Page
            extends BasePage<DetailsJSON>
        {
            @XmlElement(name = "userdetails")
            private List<DetailsJSON> userdetails;

            @NotNull
            public List<DetailsJSON> getUserdetails()
            {
                return getItems();
            }

            @Override
            @NotNull
            public List<DetailsJSON> getItems()
            {
                // Falls back to a new, unstored empty list when the reply lacks the element.
                return userdetails != null ? userdetails : new ArrayList<DetailsJSON>(0);
            }
        }

        /**
         * Only factory for this client's Filter.
         */
        @NotNull
        public static Filter filter() {
            return new Filter();
        }

        public static class Filter
            extends jetbrains.jetpass.client.BaseFilter<Filter>
        {

            private Filter() {
            }

        }

    }

    /**
     * Deprecated client for users/{userId}/roles whose items are SpaceRoleJSON. Its methods mirror
     * the other nested clients.
     */
    @Deprecated
    public static class RoleClient
        extends BaseClient
    {

        @Deprecated
        private RoleClient(WebTarget idResource, TokenHolder container)
        {
            // "roles" is appended to users/{userId} as passed in by getRolesClient.
            super(idResource.path("roles"), container);
        }

        @NotNull
        public Page getRolePage(@Nullable final Filter filter,
                                @Nullable final FieldPartial<Partial.SpaceRole> partial)
        {
            // Page read with this client's own Filter and a SpaceRole partial.
            return prepare(apply(partial, filter)).get(Page.class);
        }

        @NotNull
        public SpaceRoleJSON addRole(@NotNull final SpaceRoleJSON entity,
                                     @Nullable final FieldPartial<Partial.SpaceRole> partial)
        {
            return prepare(apply(partial)).post(Entity.json(entity), SpaceRoleJSON.class);
        }

        @NotNull
        public SpaceRoleJSON getRole(@NotNull final String id,
                                     @Nullable final FieldPartial<Partial.SpaceRole> partial)
        {
            // Fetches roles/{id}; non-success statuses propagate as exceptions.
            return prepare(apply(partial).path(id)).get(SpaceRoleJSON.class);
        }

        public void removeRole(@NotNull final String id)
        {
            // DELETE on roles/{id}; the decoded result is discarded.
            prepare(path(id)).delete(SpaceRoleJSON.class);
        }

        @XmlRootElement(name = "page")
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlSeeAlso({BasePage.class})
        public static class Page
            extends BasePage<SpaceRoleJSON>
        {
            @XmlElement(name = "roles")
            private List<SpaceRoleJSON> roles;

            @NotNull
            public List<SpaceRoleJSON> getRoles()
            {
                return getItems();
            }

            @Override
            @NotNull
            public List<SpaceRoleJSON> getItems()
            {
                // Empty-list fallback as in the other pages, for the "roles" element.
                return roles != null ? roles : new ArrayList<SpaceRoleJSON>(0);
            }
        }

        @NotNull
        public static Filter filter() {
            return new Filter();
        }

        public static class Filter
            extends jetbrains.jetpass.client.BaseFilter<Filter>
        {

            private Filter() {
            }

        }

    }

    /**
     * Client for users/{userId}/projectroles with full list, add, get and remove.
     */
    public static class ProjectRoleClient
        extends BaseClient
    {

        private ProjectRoleClient(WebTarget idResource, TokenHolder container)
        {
            super(idResource.path("projectroles"), container);
        }

        @NotNull
        public Page getProjectRolePage(@Nullable final Filter filter,
                                       @Nullable final FieldPartial<Partial.ProjectRole> partial)
        {
            // Page decoding reads the "projectroles" element.
            return prepare(apply(partial, filter)).get(Page.class);
        }

        @NotNull
        public ProjectRoleJSON addProjectRole(@NotNull final ProjectRoleJSON entity,
                                              @Nullable final FieldPartial<Partial.ProjectRole> partial)
        {
            // POSTs the role as JSON and returns the server's copy.
            return prepare(apply(partial)).post(Entity.json(entity), ProjectRoleJSON.class);
        }

        @NotNull
        public ProjectRoleJSON getProjectRole(@NotNull final String id,
                                              @Nullable final FieldPartial<Partial.ProjectRole> partial)
        {
            return prepare(apply(partial).path(id)).get(ProjectRoleJSON.class);
        }

        public void removeProjectRole(@NotNull final String id)
        {
            // DELETE on projectroles/{id}.
            prepare(path(id)).delete(ProjectRoleJSON.class);
        }

        @XmlRootElement(name = "page")
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlSeeAlso({BasePage.class})
        public static class Page
            extends BasePage<ProjectRoleJSON>
        {
            @XmlElement(name = "projectroles")
            private List<ProjectRoleJSON> projectroles;

            @NotNull
            public List<ProjectRoleJSON> getProjectroles()
            {
                return getItems();
            }

            @Override
            @NotNull
            public List<ProjectRoleJSON> getItems()
            {
                // Returns a new empty list when "projectroles" was absent.
                return projectroles != null ? projectroles : new ArrayList<ProjectRoleJSON>(0);
            }
        }

        @NotNull
        public static Filter filter() {
            return new Filter();
        }

        public static class Filter
            extends jetbrains.jetpass.client.BaseFilter<Filter>
        {

            private Filter() {
            }

        }

    }

    /**
     * Read-only client for users/{userId}/transitiveprojectroles. It shares ProjectRoleJSON and
     * the ProjectRole partial with ProjectRoleClient but reads from its own segment.
     */
    public static class TransitiveProjectRoleClient
        extends BaseClient
    {

        private TransitiveProjectRoleClient(WebTarget idResource, TokenHolder container)
        {
            super(idResource.path("transitiveprojectroles"), container);
        }

        @NotNull
        public Page getTransitiveProjectRolePage(@Nullable final Filter filter,
                                                 @Nullable final FieldPartial<Partial.ProjectRole> partial)
        {
            return prepare(apply(partial, filter)).get(Page.class);
        }

        @NotNull
        public ProjectRoleJSON getTransitiveProjectRole(@NotNull final String id,
                                                        @Nullable final FieldPartial<Partial.ProjectRole> partial)
        {
            // Fetches one transitive role by id; non-success statuses propagate.
            return prepare(apply(partial).path(id)).get(ProjectRoleJSON.class);
        }

        @XmlRootElement(name = "page")
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlSeeAlso({BasePage.class})
        public static class Page
            extends BasePage<ProjectRoleJSON>
        {
            // The element name differs from ProjectRoleClient.Page, so the two page types are not
            // interchangeable even though both carry ProjectRoleJSON.
            @XmlElement(name = "transitiveprojectroles")
            private List<ProjectRoleJSON> transitiveprojectroles;

            @NotNull
            public List<ProjectRoleJSON> getTransitiveprojectroles()
            {
                return getItems();
            }

            @Override
            @NotNull
            public List<ProjectRoleJSON> getItems()
            {
                // Empty-list fallback for "transitiveprojectroles".
                return transitiveprojectroles != null ? transitiveprojectroles : new ArrayList<ProjectRoleJSON>(0);
            }
        }

        @NotNull
        public static Filter filter() {
            return new Filter();
        }

        public static class Filter
            extends jetbrains.jetpass.client.BaseFilter<Filter>
        {

            private Filter() {
            }

        }

    }

    /**
     * Client for users/{userId}/groups carrying UserGroupJSON items.
     */
    public static class GroupClient
        extends BaseClient
    {

        private GroupClient(WebTarget idResource, TokenHolder container)
        {
            super(idResource.path("groups"), container);
        }

        @NotNull
        public Page getGroupPage(@Nullable final Filter filter,
                                 @Nullable final FieldPartial<Partial.UserGroup> partial)
        {
            // Page read with a UserGroup partial and this client's Filter.
            return prepare(apply(partial, filter)).get(Page.class);
        }

        @NotNull
        public UserGroupJSON addGroup(@NotNull final UserGroupJSON entity,
                                      @Nullable final FieldPartial<Partial.UserGroup> partial)
        {
            return prepare(apply(partial)).post(Entity.json(entity), UserGroupJSON.class);
        }

        @NotNull
        public UserGroupJSON getGroup(@NotNull final String id,
                                      @Nullable final FieldPartial<Partial.UserGroup> partial)
        {
            return prepare(apply(partial).path(id)).get(UserGroupJSON.class);
        }

        public void removeGroup(@NotNull final String id)
        {
            // DELETE on groups/{id}.
            prepare(path(id)).delete(UserGroupJSON.class);
        }

        @XmlRootElement(name = "page")
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlSeeAlso({BasePage.class})
        public static class Page
            extends BasePage<UserGroupJSON>
        {
            @XmlElement(name = "groups")
            private List<UserGroupJSON> groups;

            @NotNull
            public List<UserGroupJSON> getGroups()
            {
                return getItems();
            }

            @Override
            @NotNull
            public List<UserGroupJSON> getItems()
            {
                // Empty-list fallback for "groups".
                return groups != null ? groups : new ArrayList<UserGroupJSON>(0);
            }
        }

        @NotNull
        public static Filter filter() {
            return new Filter();
        }

        public static class Filter
            extends jetbrains.jetpass.client.BaseFilter<Filter>
        {

            private Filter() {
            }

        }

    }

    /**
     * Client for users/{userId}/sshpublickeys.
     */
    public static class SshPublicKeyClient
        extends BaseClient
    {

        private SshPublicKeyClient(WebTarget idResource, TokenHolder container)
        {
            super(idResource.path("sshpublickeys"), container);
        }

        @NotNull
        public Page getSshPublicKeyPage(@Nullable final Filter filter,
                                        @Nullable final FieldPartial<Partial.SshPublicKey> partial)
        {
            return prepare(apply(partial, filter)).get(Page.class);
        }

        @NotNull
        public SshPublicKeyJSON addSshPublicKey(@NotNull final SshPublicKeyJSON entity,
                                                @Nullable final FieldPartial<Partial.SshPublicKey> partial)
        {
            // POSTs the key as JSON and returns the stored copy.
            return prepare(apply(partial)).post(Entity.json(entity), SshPublicKeyJSON.class);
        }

        @NotNull
        public SshPublicKeyJSON getSshPublicKey(@NotNull final String id,
                                                @Nullable final FieldPartial<Partial.SshPublicKey> partial)
        {
            return prepare(apply(partial).path(id)).get(SshPublicKeyJSON.class);
        }

        public void removeSshPublicKey(@NotNull final String id)
        {
            // DELETE on sshpublickeys/{id}.
            prepare(path(id)).delete(SshPublicKeyJSON.class);
        }

        @XmlRootElement(name = "page")
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlSeeAlso({BasePage.class})
        public static class Page
            extends BasePage<SshPublicKeyJSON>
        {
            @XmlElement(name = "sshpublickeys")
            private List<SshPublicKeyJSON> sshpublickeys;

            @NotNull
            public List<SshPublicKeyJSON> getSshpublickeys()
            {
                return getItems();
            }

            @Override
            @NotNull
            public List<SshPublicKeyJSON> getItems()
            {
                // Empty-list fallback for "sshpublickeys".
                return sshpublickeys != null ? sshpublickeys : new ArrayList<SshPublicKeyJSON>(0);
            }
        }

        @NotNull
        public static Filter filter() {
            return new Filter();
        }

        public static class Filter
            extends jetbrains.jetpass.client.BaseFilter<Filter>
        {

            private Filter() {
            }

        }

    }

    /**
     * Client for users/{userId}/licenses.
     */
    public static class LicenseClient
        extends BaseClient
    {

        private LicenseClient(WebTarget idResource, TokenHolder container)
        {
            super(idResource.path("licenses"), container);
        }

        @NotNull
        public Page getLicensePage(@Nullable final Filter filter,
                                   @Nullable final FieldPartial<Partial.License> partial)
        {
            return prepare(apply(partial, filter)).get(Page.class);
        }

        @NotNull
        public LicenseJSON addLicense(@NotNull final LicenseJSON entity,
                                      @Nullable final FieldPartial<Partial.License> partial)
        {
            // POSTs the license as JSON and returns the stored copy.
            return prepare(apply(partial)).post(Entity.json(entity), LicenseJSON.class);
        }

        @NotNull
        public LicenseJSON getLicense(@NotNull final String id,
                                      @Nullable final FieldPartial<Partial.License> partial)
        {
            return prepare(apply(partial).path(id)).get(LicenseJSON.class);
        }

        public void removeLicense(@NotNull final String id)
        {
            // DELETE on licenses/{id}.
            prepare(path(id)).delete(LicenseJSON.class);
        }

        @XmlRootElement(name = "page")
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlSeeAlso({BasePage.class})
        public static class Page
            extends BasePage<LicenseJSON>
        {
            @XmlElement(name = "licenses")
            private List<LicenseJSON> licenses;

            @NotNull
            public List<LicenseJSON> getLicenses()
            {
                return getItems();
            }

            @Override
            @NotNull
            public List<LicenseJSON> getItems()
            {
                // Empty-list fallback for "licenses".
                return licenses != null ? licenses : new ArrayList<LicenseJSON>(0);
            }
        }

        @NotNull
        public static Filter filter() {
            return new Filter();
        }

        public static class Filter
            extends jetbrains.jetpass.client.BaseFilter<Filter>
        {

            private Filter() {
            }

        }

    }

    /**
     * Client for users/{userId}/refreshtokens with list, get and remove only.
     */
    public static class RefreshTokenClient
        extends BaseClient
    {

        private RefreshTokenClient(WebTarget idResource, TokenHolder container)
        {
            super(idResource.path("refreshtokens"), container);
        }

        @NotNull
        public Page getRefreshTokenPage(@Nullable final Filter filter,
                                        @Nullable final FieldPartial<Partial.RefreshToken> partial)
        {
            return prepare(apply(partial, filter)).get(Page.class);
        }

        @NotNull
        public RefreshTokenJSON getRefreshToken(@NotNull final String id,
                                                @Nullable final FieldPartial<Partial.RefreshToken> partial)
        {
            // Fetches refreshtokens/{id}; non-success statuses propagate.
            return prepare(apply(partial).path(id)).get(RefreshTokenJSON.class);
        }

        public void removeRefreshToken(@NotNull final String id)
        {
            // DELETE on refreshtokens/{id}.
            prepare(path(id)).delete(RefreshTokenJSON.class);
        }

        @XmlRootElement(name = "page")
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlSeeAlso({BasePage.class})
        public static class Page
            extends BasePage<RefreshTokenJSON>
        {
            @XmlElement(name = "refreshtokens")
            private List<RefreshTokenJSON> refreshtokens;

            @NotNull
            public List<RefreshTokenJSON> getRefreshtokens()
            {
                return getItems();
            }

            @Override
            @NotNull
            public List<RefreshTokenJSON> getItems()
            {
                // Empty-list fallback for "refreshtokens".
                return refreshtokens != null ? refreshtokens : new ArrayList<RefreshTokenJSON>(0);
            }
        }

        @NotNull
        public static Filter filter() {
            return new Filter();
        }

        public static class Filter
            extends jetbrains.jetpass.client.BaseFilter<Filter>
        {

            private Filter() {
            }

        }

    }

    /**
     * Client for users/{userId}/permanenttokens with list, add, get and remove.
     */
    public static class PermanentTokenClient
        extends BaseClient
    {

        private PermanentTokenClient(WebTarget idResource, TokenHolder container)
        {
            super(idResource.path("permanenttokens"), container);
        }

        @NotNull
        public Page getPermanentTokenPage(@Nullable final Filter filter,
                                          @Nullable final FieldPartial<Partial.PermanentToken> partial)
        {
            return prepare(apply(partial, filter)).get(Page.class);
        }

        @NotNull
        public PermanentTokenJSON addPermanentToken(@NotNull final PermanentTokenJSON entity,
                                                    @Nullable final FieldPartial<Partial.PermanentToken> partial)
        {
            // POSTs the token as JSON and returns the server's copy.
            return prepare(apply(partial)).post(Entity.json(entity), PermanentTokenJSON.class);
        }

        @NotNull
        public PermanentTokenJSON getPermanentToken(@NotNull final String id,
                                                    @Nullable final FieldPartial<Partial.PermanentToken> partial)
        {
            return prepare(apply(partial).path(id)).get(PermanentTokenJSON.class);
        }

        public void removePermanentToken(@NotNull final String id)
        {
            // DELETE on permanenttokens/{id}.
            prepare(path(id)).delete(PermanentTokenJSON.class);
        }

        @XmlRootElement(name = "page")
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlSeeAlso({BasePage.class})
        public static class Page
            extends BasePage<PermanentTokenJSON>
        {
            @XmlElement(name = "permanenttokens")
            private List<PermanentTokenJSON> permanenttokens;

            @NotNull
            public List<PermanentTokenJSON> getPermanenttokens()
            {
                return getItems();
            }

            @Override
            @NotNull
            public List<PermanentTokenJSON> getItems()
            {
                // Empty-list fallback for "permanenttokens".
                return permanenttokens != null ? permanenttokens : new ArrayList<PermanentTokenJSON>(0);
            }
        }

        @NotNull
        public static Filter filter() {
            return new Filter();
        }

        public static class Filter
            extends jetbrains.jetpass.client.BaseFilter<Filter>
        {

            private Filter() {
            }

        }

    }

    /**
     * Client for users/{userId}/approvedscopes with list, get and remove only.
     */
    public static class ApprovedScopeClient
        extends BaseClient
    {

        private ApprovedScopeClient(WebTarget idResource, TokenHolder container)
        {
            super(idResource.path("approvedscopes"), container);
        }

        @NotNull
        public Page getApprovedScopePage(@Nullable final Filter filter,
                                         @Nullable final FieldPartial<Partial.ApprovedScope> partial)
        {
            return prepare(apply(partial, filter)).get(Page.class);
        }

        @NotNull
        public ApprovedScopeJSON getApprovedScope(@NotNull final String id,
                                                  @Nullable final FieldPartial<Partial.ApprovedScope> partial)
        {
            // Fetches approvedscopes/{id}; non-success statuses propagate.
            return prepare(apply(partial).path(id)).get(ApprovedScopeJSON.class);
        }

        public void removeApprovedScope(@NotNull final String id)
        {
            // DELETE on approvedscopes/{id}; the decoded result is discarded.
            prepare(path(id)).delete(ApprovedScopeJSON.class);
        }

        @XmlRootElement(name = "page")
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlSeeAlso({BasePage.class})
        public static class Page
            extends BasePage<ApprovedScopeJSON>
        {
            @XmlElement(name = "approvedscopes")
            private List<ApprovedScopeJSON> approvedscopes;

            @NotNull
            public List<ApprovedScopeJSON> getApprovedscopes()
            {
                return getItems();
            }

            @Override
            @NotNull
            public List<ApprovedScopeJSON> getItems()
            {
                // Empty-list fallback for "approvedscopes".
                return approvedscopes != null ? approvedscopes : new ArrayList<ApprovedScopeJSON>(0);
            }
        }

        @NotNull
        public static Filter filter() {
            // Only factory for this client's Filter, as in the other nested clients.
            return new Filter();
        }

        public static class Filter
            extends jetbrains.jetpass.client.BaseFilter<Filter>
        {

            private Filter() {
            }

        }

    }

}
