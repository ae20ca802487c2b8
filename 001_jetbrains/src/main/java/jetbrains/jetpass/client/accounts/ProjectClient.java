/*
 * Wraps the REST collection under "projects" below the given root, turning each call into a JAX-RS
 * request and reading JSON replies into ProjectJSON and related DTOs. Each method builds a
 * WebTarget from apply(...) or path(...), adds optional query parameters and path segments, then
 * passes it to prepare(...) and issues a GET, POST or DELETE. Nested clients reach the resources,
 * teams and transitive project roles of one project. Only the factory methods create them, and
 * each passes this client's token holder along. Page classes unwrap list replies, and Filter
 * classes carry criteria for the page calls.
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
import jetbrains.jetpass.rest.dto.ProjectJSON;
import jetbrains.jetpass.rest.dto.ProjectRoleJSON;
import jetbrains.jetpass.rest.dto.QueryAssistJSON;
import jetbrains.jetpass.rest.dto.ResourceJSON;
import jetbrains.jetpass.rest.dto.TeamJSON;
import jetbrains.mps.webr.rpc.rest.json.common.runtime.BasePage;

import org.glassfish.jersey.uri.UriComponent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProjectClient
    extends BaseClient
{
    /**
     * Builds a client without a token holder; the two-argument constructor receives null for it.
     */
    public ProjectClient(@NotNull WebTarget rootResource) {
        this(rootResource, null);
    }

    /**
     * The base target gets the projects segment once here, so every request of this client starts
     * at root/projects.
     */
    public ProjectClient(@NotNull WebTarget rootResource, TokenHolder container) {
        super(rootResource.path("projects"), container);
    }

    @NotNull
    public Page getProjectPage(@Nullable BaseFilter filter, @Nullable FieldPartial<Partial.Project> partial) {
        return prepare(apply(partial, filter)).get(Page.class);
    }

    
    @NotNull
    public ProjectJSON createProject(@NotNull ProjectJSON entity, @Nullable FieldPartial<Partial.Project> partial) {
        return prepare(apply(partial)).post(Entity.json(entity), ProjectJSON.class);
    }

    @Nullable
    public ProjectJSON getProject(@NotNull String projectId, @Nullable FieldPartial<Partial.Project> partial) {
        return get(null, projectId, partial);
    }

    /**
     * Shared lookup: a non-null byproperty adds an extra segment before the key, so null gives
     * projects/{key}. Only 404 becomes null; any other WebApplicationException, such as 403 or
     * 500, is rethrown unchanged so callers can tell missing from failed.
     */
    private ProjectJSON get(String byproperty, String key,  @Nullable FieldPartial<Partial.Project> partial) {
        WebTarget resource = apply(partial);
        if (byproperty != null) {
            resource = resource.path(byproperty);
        }
        // Encoding the key as a path segment keeps it a single segment: an id like a/b is sent as
        // a%2Fb and does not add a level to the URL.
        resource = resource.path(UriComponent.encode(key, UriComponent.Type.PATH_SEGMENT));
        try {
            return prepare(resource).get(ProjectJSON.class);
        } catch (WebApplicationException ex) {
            if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
                return null;
            }
            throw ex;
        }
    }

    
    /**
     * Sends DELETE to the project's path. A given successor travels as the successor query
     * parameter; with null, no parameter is added.
     */
    public void deleteProject(@NotNull String projectId, @Nullable String successor) {
        WebTarget path = path(projectId);
        if (successor != null) {
            path = path.queryParam("successor", wrapObject(successor));
        }
        prepare(path).delete(ProjectJSON.class);
    }

    
    /**
     * Updates by POSTing the full entity as JSON to the project's own path rather than by PUT; the
     * reply is read as ProjectJSON and dropped.
     */
    public void updateProject(@NotNull String projectId, @NotNull ProjectJSON entity) {
        prepare(path(projectId)).post(Entity.json(entity), ProjectJSON.class);
    }

    
    /**
     * Asks for query completion at projects/queryAssist. Each queryParam call returns a new
     * WebTarget, which is why r is reassigned. A null query or caret is left out, and each value
     * given passes through wrapObject first.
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
        // Query parameters set before path() stay on the target, so adding the queryAssist segment
        // last does not change the final URL.
        return prepare(r.path("queryAssist")).method("GET", new GenericType<QueryAssistJSON>() {});
    }

    
    /**
     * GETs projects/global, with partial applied as in the other reads.
     */
    public ProjectJSON global(@Nullable FieldPartial<Partial.Project> partial) {
        WebTarget resource = apply(partial);
        WebTarget r = resource;
        return prepare(r.path("global")).method("GET", new GenericType<ProjectJSON>() {});
    }

    
    /**
     * POSTs the array of projects as a JSON body to projects/merge and reads the reply as one
     * ProjectJSON. Key, name, description and archived become query parameters only when non-null.
     */
    public ProjectJSON merge(@Nullable String key, @Nullable String name, @Nullable String description, @Nullable Boolean archived, @NotNull ProjectJSON[] entity, @Nullable FieldPartial<Partial.Project> partial) {
        WebTarget resource = apply(partial);
        WebTarget r = resource;
        if (key != null) {
            r = r.queryParam("key", wrapObject(key));
        }
        if (name != null) {
            r = r.queryParam("name", wrapObject(name));
        }
        if (description != null) {
            r = r.queryParam("description", wrapObject(description));
        }
        if (archived != null) {
            r = r.queryParam("archived", wrapObject(archived));
        }
        return prepare(r.path("merge")).method("POST", Entity.json(entity), new GenericType<ProjectJSON>() {});
    }

    
    @NotNull
    public ResourceClient getResourcesClient(@NotNull String projectId) {
        return new ResourceClient(path(projectId), container);
    }

    
    @NotNull
    public TeamClient getTeamsClient(@NotNull String projectId) {
        return new TeamClient(path(projectId), container);
    }

    
    @NotNull
    public TransitiveProjectRoleClient getTransitiveprojectrolesClient(@NotNull String projectId) {
        return new TransitiveProjectRoleClient(path(projectId), container);
    }

    @NotNull
    public static Filter filter() {
        return new Filter();
    }

    /**
     * Maps a page reply whose list sits under the projects element.
     */
    @XmlRootElement(name = "page")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlSeeAlso(BasePage.class)
    public static class Page
        extends BasePage<ProjectJSON>
    {
        @XmlElement(name = "projects")
        private List<ProjectJSON> projects;

        @NotNull
        public List<ProjectJSON> getProjects() {
            return getItems();
        }

        @NotNull
        @Override
        public List<ProjectJSON> getItems() {
            // An absent projects element yields a new empty list on each call, so callers need no
            // null check. Items added to that list are not kept in the page.
            return projects != null ? projects : new ArrayList<ProjectJSON>(0);
        }
    }
    
    public static class Filter
        extends BaseFilter<Filter>
    {
        private Filter() {}

        /**
         * Adds an archived criterion through BaseFilter.add and returns the same filter so calls
         * chain, for example filter().archived(true).
         */
        public Filter archived(Boolean archived) {
            add("archived", archived);
            return this;
        }

    }
    
    /**
     * Client for the resources of one project; only getResourcesClient can create it, because its
     * constructor is private.
     */
    public static class ResourceClient
            extends BaseClient
        {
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
                return prepare(apply(partial).path(id)).get(ResourceJSON.class);
            }

            
            /**
             * Sends DELETE to resources/{id} under the project.
             */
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
            public static class Page
                extends BasePage<ResourceJSON>
            {
                @XmlElement(name = "resources")
                private List<ResourceJSON> resources;
        
                @NotNull
                public List<ResourceJSON> getResources() {
                    return getItems();
                }
        
                @NotNull
                @Override
                public List<ResourceJSON> getItems() {
                    // Same empty-list fallback as the projects page, for the resources element.
                    return resources != null ? resources : new ArrayList<ResourceJSON>(0);
                }
            }
            
            public static class Filter
                extends BaseFilter<Filter>
            {
                private Filter() {}
        
        
            }
        }
        /**
         * Client for the teams of one project; only getTeamsClient creates it.
         */
        public static class TeamClient
            extends BaseClient
        {
            private TeamClient(WebTarget idResource, TokenHolder container) {
                super(idResource.path("teams"), container);
            }
        
            @NotNull
            public Page getTeamPage(@Nullable Filter filter, @Nullable FieldPartial<Partial.Team> partial) {
                return prepare(apply(partial, filter)).get(Page.class);
            }

            
            @NotNull
            public TeamJSON addTeam(@NotNull TeamJSON entity, @Nullable FieldPartial<Partial.Team> partial) {
                return prepare(apply(partial)).post(Entity.json(entity), TeamJSON.class);
            }

            
            @NotNull
            public TeamJSON getTeam(@NotNull String id, @Nullable FieldPartial<Partial.Team> partial) {
                return prepare(apply(partial).path(id)).get(TeamJSON.class);
            }

            
            public void removeTeam(@NotNull String id) {
                prepare(path(id)).delete(TeamJSON.class);
            }

            
            /**
             * GETs teams/whole under the project and reads the reply as a single TeamJSON.
             */
            public TeamJSON whole(@Nullable FieldPartial<Partial.Team> partial) {
                WebTarget resource = apply(partial);
                WebTarget r = resource;
                return prepare(r.path("whole")).method("GET", new GenericType<TeamJSON>() {});
            }

            @NotNull
            public static Filter filter() {
                return new Filter();
            }

            @XmlRootElement(name = "page")
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlSeeAlso(BasePage.class)
            public static class Page
                extends BasePage<TeamJSON>
            {
                @XmlElement(name = "teams")
                private List<TeamJSON> teams;
        
                @NotNull
                public List<TeamJSON> getTeams() {
                    return getItems();
                }
        
                @NotNull
                @Override
                public List<TeamJSON> getItems() {
                    return teams != null ? teams : new ArrayList<TeamJSON>(0);
                }
            }
            
            public static class Filter
                extends BaseFilter<Filter>
            {
                private Filter() {}
        
        
            }
        }
        /**
         * Read-only client for projects/{id}/transitiveprojectroles, offering only page and
         * single-item GETs; getTransitiveprojectrolesClient creates it.
         */
        public static class TransitiveProjectRoleClient
            extends BaseClient
        {
            private TransitiveProjectRoleClient(WebTarget idResource, TokenHolder container) {
                super(idResource.path("transitiveprojectroles"), container);
            }
        
            @NotNull
            public Page getTransitiveProjectRolePage(@Nullable Filter filter, @Nullable FieldPartial<Partial.ProjectRole> partial) {
                return prepare(apply(partial, filter)).get(Page.class);
            }

            
            @NotNull
            public ProjectRoleJSON getTransitiveProjectRole(@NotNull String id, @Nullable FieldPartial<Partial.ProjectRole> partial) {
                return prepare(apply(partial).path(id)).get(ProjectRoleJSON.class);
            }

            @NotNull
            public static Filter filter() {
                return new Filter();
            }

            @XmlRootElement(name = "page")
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlSeeAlso(BasePage.class)
            public static class Page
                extends BasePage<ProjectRoleJSON>
            {
                /**
                 * The element name matches the transitiveprojectroles path segment.
                 */
                @XmlElement(name = "transitiveprojectroles")
                private List<ProjectRoleJSON> transitiveprojectroles;
        
                @NotNull
                public List<ProjectRoleJSON> getTransitiveprojectroles() {
                    return getItems();
                }
        
                @NotNull
                @Override
                public List<ProjectRoleJSON> getItems() {
                    // Returns a new empty list when the element is absent.
                    return transitiveprojectroles != null ? transitiveprojectroles : new ArrayList<ProjectRoleJSON>(0);
                }
            }
            
            public static class Filter
                extends BaseFilter<Filter>
            {
                private Filter() {}
        
        
            }
        }
    
}
