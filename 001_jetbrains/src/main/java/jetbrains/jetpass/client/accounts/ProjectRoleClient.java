/*
 * Read-only client for the projectroles collection below the given root: it fetches pages, single
 * roles and query completions, reading replies into ProjectRoleJSON and QueryAssistJSON. Each call
 * builds a WebTarget through apply and sends it through prepare, and single lookups return null on
 * 404.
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
import jetbrains.jetpass.rest.dto.ProjectRoleJSON;
import jetbrains.jetpass.rest.dto.QueryAssistJSON;
import jetbrains.mps.webr.rpc.rest.json.common.runtime.BasePage;

import org.glassfish.jersey.uri.UriComponent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProjectRoleClient
    extends BaseClient
{
    /**
     * Leaves the token holder null.
     */
    public ProjectRoleClient(@NotNull WebTarget rootResource) {
        this(rootResource, null);
    }

    public ProjectRoleClient(@NotNull WebTarget rootResource, TokenHolder container) {
        super(rootResource.path("projectroles"), container);
    }

    @NotNull
    public Page getProjectRolePage(@Nullable BaseFilter filter, @Nullable FieldPartial<Partial.ProjectRole> partial) {
        return prepare(apply(partial, filter)).get(Page.class);
    }


    @Nullable
    public ProjectRoleJSON getProjectRole(@NotNull String projectRoleId, @Nullable FieldPartial<Partial.ProjectRole> partial) {
        return get(null, projectRoleId, partial);
    }

    /**
     * The only caller in this class passes a null byproperty, so the URL is always
     * projectroles/{encoded key}.
     */
    private ProjectRoleJSON get(String byproperty, String key,  @Nullable FieldPartial<Partial.ProjectRole> partial) {
        WebTarget resource = apply(partial);
        if (byproperty != null) {
            resource = resource.path(byproperty);
        }
        // PATH_SEGMENT encoding keeps a key containing / inside one segment, for example a/b
        // becomes a%2Fb.
        resource = resource.path(UriComponent.encode(key, UriComponent.Type.PATH_SEGMENT));
        try {
            return prepare(resource).get(ProjectRoleJSON.class);
        } catch (WebApplicationException ex) {
            if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
                return null;
            }
            throw ex;
        }
    }


    /**
     * Adds query and caret only when non-null, each via wrapObject, then GETs
     * projectroles/queryAssist; every queryParam call returns a new target, hence the
     * reassignment.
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
        return prepare(r.path("queryAssist")).method("GET", new GenericType<QueryAssistJSON>() {});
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
        @XmlElement(name = "projectroles")
        private List<ProjectRoleJSON> projectroles;

        @NotNull
        public List<ProjectRoleJSON> getProjectroles() {
            return getItems();
        }

        @NotNull
        @Override
        public List<ProjectRoleJSON> getItems() {
            // Falls back to a new empty list when the projectroles element is absent.
            return projectroles != null ? projectroles : new ArrayList<ProjectRoleJSON>(0);
        }
    }
    
    /**
     * Carries no criteria of its own, so only BaseFilter's methods apply, and only filter() can
     * build one.
     */
    public static class Filter
        extends BaseFilter<Filter>
    {
        private Filter() {}


    }
    
    
}
