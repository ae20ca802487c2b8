/*
 * Client for the top-level resources collection below the given root, offering create, read,
 * update, delete, paging and query completion over ResourceJSON. Lookups by id and by name share
 * one helper, which encodes the key and turns a 404 into null. Writes POST JSON, and deletes use
 * the resource's own path. This class is separate from the nested ResourceClient in ProjectClient,
 * which works on one project's resources.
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
import jetbrains.mps.webr.rpc.rest.json.common.runtime.BasePage;

import org.glassfish.jersey.uri.UriComponent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ResourceClient
    extends BaseClient
{
    public ResourceClient(@NotNull WebTarget rootResource) {
        this(rootResource, null);
    }

    public ResourceClient(@NotNull WebTarget rootResource, TokenHolder container) {
        // Appends resources to the root once, so every path below starts there.
        super(rootResource.path("resources"), container);
    }

    @NotNull
    public Page getResourcePage(@Nullable BaseFilter filter, @Nullable FieldPartial<Partial.Resource> partial) {
        return prepare(apply(partial, filter)).get(Page.class);
    }

    
    @NotNull
    public ResourceJSON createResource(@NotNull ResourceJSON entity, @Nullable FieldPartial<Partial.Resource> partial) {
        return prepare(apply(partial)).post(Entity.json(entity), ResourceJSON.class);
    }

    @Nullable
    public ResourceJSON getResource(@NotNull String resourceId, @Nullable FieldPartial<Partial.Resource> partial) {
        return get(null, resourceId, partial);
    }
    @Nullable
    public ResourceJSON getResourceByName(@NotNull String name, @Nullable FieldPartial<Partial.Resource> partial) {
        return get("byname", name, partial);
    }

    /**
     * Only a 404 becomes null; every other WebApplicationException is rethrown so callers can tell
     * a missing resource from a failed call.
     */
    private ResourceJSON get(String byproperty, String key,  @Nullable FieldPartial<Partial.Resource> partial) {
        WebTarget resource = apply(partial);
        if (byproperty != null) {
            resource = resource.path(byproperty);
        }
        resource = resource.path(UriComponent.encode(key, UriComponent.Type.PATH_SEGMENT));
        try {
            return prepare(resource).get(ResourceJSON.class);
        } catch (WebApplicationException ex) {
            if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
                return null;
            }
            throw ex;
        }
    }


    
    /**
     * Sends DELETE to resources/{resourceId}; the reply is read as ResourceJSON and discarded.
     */
    public void deleteResource(@NotNull String resourceId) {
        WebTarget path = path(resourceId);
        prepare(path).delete(ResourceJSON.class);
    }


    
    /**
     * Updates by POSTing the whole entity to the resource's path, not by PUT.
     */
    public void updateResource(@NotNull String resourceId, @NotNull ResourceJSON entity) {
        prepare(path(resourceId)).post(Entity.json(entity), ResourceJSON.class);
    }


    
    /**
     * Query and caret are optional and go through wrapObject; each queryParam call yields a new
     * target, which is why r is reassigned before the queryAssist segment is added.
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
            // A missing resources element gives a new empty list rather than null.
            return resources != null ? resources : new ArrayList<ResourceJSON>(0);
        }
    }
    
    public static class Filter
        extends BaseFilter<Filter>
    {
        private Filter() {}


    }
    
    
}
