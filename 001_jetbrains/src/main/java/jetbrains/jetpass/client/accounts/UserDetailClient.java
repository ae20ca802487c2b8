/*
 * Wraps the userdetails REST collection under the given root target with typed calls to page
 * through, create, read, update, delete and revoke detail records, and to request query
 * assistance. Each call builds a WebTarget with the inherited helpers: apply with an optional
 * field partial and filter, or path with an id. It then sends the target through prepare and
 * decodes the JSON reply into DTOs. Page unwraps the list of details from a paged reply, and
 * Filter instances come only from the static filter factory.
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
import jetbrains.jetpass.rest.dto.DetailsJSON;
import jetbrains.jetpass.rest.dto.QueryAssistJSON;
import jetbrains.mps.webr.rpc.rest.json.common.runtime.BasePage;

import org.glassfish.jersey.uri.UriComponent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UserDetailClient extends BaseClient {
    public UserDetailClient(@NotNull WebTarget rootResource) {
        this(rootResource, null);
    }

    public UserDetailClient(@NotNull WebTarget rootResource, TokenHolder container) {
        // Every path built later is relative to root/userdetails, so both constructors fix that
        // segment once.
        super(rootResource.path("userdetails"), container);
    }

    @NotNull
    public Page getUserDetailPage(@Nullable final BaseFilter filter, @Nullable final FieldPartial<Partial.Details> partial) {
        WebTarget resource = apply(partial, filter);
        return prepare(resource).get(Page.class);
    }

    @NotNull
    public DetailsJSON createUserDetail(@NotNull final DetailsJSON entity, @Nullable final FieldPartial<Partial.Details> partial) {
        WebTarget resource = apply(partial);
        return prepare(resource).post(Entity.json(entity), DetailsJSON.class);
    }

    @Nullable
    public DetailsJSON getUserDetail(@NotNull final String userDetailId, @Nullable final FieldPartial<Partial.Details> partial) {
        return get(null, userDetailId, partial);
    }

    /**
     * Shared lookup. The optional byproperty segment goes before the key, and the key is
     * percent-encoded as a single path segment, so an id like "a b/c" becomes "a%20b%2Fc" rather
     * than two segments. A 404 reply is turned into null; any other error status is rethrown
     * unchanged.
     */
    private DetailsJSON get(String byproperty, String key, @Nullable final FieldPartial<Partial.Details> partial) {
        WebTarget resource = apply(partial);
        if (byproperty != null) {
            resource = resource.path(byproperty);
        }
        resource = resource.path(UriComponent.encode(key, UriComponent.Type.PATH_SEGMENT));
        try {
            return prepare(resource).get(DetailsJSON.class);
        } catch (WebApplicationException ex) {
            if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
                return null;
            }
            throw ex;
        }
    }

    public void deleteUserDetail(@NotNull final String userDetailId) {
        // Built with path rather than apply, so no field partial is attached. The reply body is
        // read as DetailsJSON and dropped.
        WebTarget resource = path(userDetailId);
        prepare(resource).delete(DetailsJSON.class);
    }

    public void updateUserDetail(@NotNull final String userDetailId, @NotNull final DetailsJSON entity) {
        // Sends the entity with POST to the record's own path and ignores the returned details.
        WebTarget resource = path(userDetailId);
        prepare(resource).post(Entity.json(entity), DetailsJSON.class);
    }

    /**
     * Query and caret are each added as a query parameter only when non-null. Appending the
     * queryAssist segment afterwards keeps those parameters on the target. The anonymous
     * GenericType subclass tells the client which type to decode.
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

    public void revoke(@NotNull final String userDetailId) {
        // apply(null) gives the target with no field partial. The request goes to
        // userdetails/{id}/revoke as a POST without a body, and no reply is read.
        WebTarget resource = apply(null);
        resource = resource.path(userDetailId);
        resource = resource.path("revoke");
        prepare(resource).method("POST");
    }

    @NotNull
    public static Filter filter() {
        return new Filter();
    }

    @XmlRootElement(name = "page")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlSeeAlso({BasePage.class})
    public static class Page extends BasePage<DetailsJSON> {
        // Filled from the userdetails element of a paged reply; stays null when the reply lacks
        // that element.
        @XmlElement(name = "userdetails")
        private List<DetailsJSON> userdetails;

        @NotNull
        public List<DetailsJSON> getUserdetails() {
            return getItems();
        }

        @Override
        @NotNull
        public List<DetailsJSON> getItems() {
            // A fresh empty list stands in for an absent element, so callers never get null.
            // Adding to that empty list does not change the page.
            return userdetails != null ? userdetails : new ArrayList<DetailsJSON>(0);
        }
    }

    public static class Filter extends BaseFilter<Filter> {
        /**
         * Private, so instances are obtained only through filter().
         */
        private Filter() {
        }
    }

}
