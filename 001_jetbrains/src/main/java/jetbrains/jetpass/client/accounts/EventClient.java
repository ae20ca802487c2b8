/*
 * Wraps the "events" path under the root resource, with calls to list, fetch and delete events and
 * to run query assist. Each call builds its target with the inherited apply or path and then sends
 * the request through prepare. Page maps the JSON "events" array, and Filter adds no conditions
 * beyond BaseFilter.
 */
package jetbrains.jetpass.client.accounts;

import com.intellij.hub.auth.oauth2.consumer.TokenHolder;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.HttpMethod;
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
import jetbrains.jetpass.rest.dto.EventJSON;
import jetbrains.jetpass.rest.dto.QueryAssistJSON;
import jetbrains.mps.webr.rpc.rest.json.common.runtime.BasePage;

import org.glassfish.jersey.uri.UriComponent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EventClient extends BaseClient {

  public EventClient(@NotNull WebTarget rootResource) {
    this(rootResource, null);
  }

  public EventClient(@NotNull WebTarget rootResource, TokenHolder container) {
    // All requests from this client go to paths below root/events.
    super(rootResource.path("events"), container);
  }

  @NotNull
  public Page getEventPage(@Nullable BaseFilter filter, @Nullable FieldPartial<Partial.Event> partial) {
    return prepare(apply(partial, filter)).get(Page.class);
  }

  @Nullable
  public EventJSON getEvent(@NotNull String eventId, @Nullable FieldPartial<Partial.Event> partial) {
    return get(null, eventId, partial);
  }

  /**
   * byproperty is an optional path segment placed before the key. The key is encoded as one path
   * segment, so "a/b" becomes "a%2Fb".
   */
  private EventJSON get(String byproperty, String key, @Nullable FieldPartial<Partial.Event> partial) {
    WebTarget resource = apply(partial);
    if (byproperty != null) resource = resource.path(byproperty);
    resource = resource.path(UriComponent.encode(key, UriComponent.Type.PATH_SEGMENT));
    try {
      return prepare(resource).get(EventJSON.class);
    } catch (WebApplicationException ex) {
      // A missing event (404) gives null; any other HTTP error goes to the caller.
      if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
        return null;
      }
      throw ex;
    }
  }

  public void deleteEvent(@NotNull String eventId) {
    WebTarget path = path(eventId);
    // The delete response is read as EventJSON and then discarded.
    prepare(path).delete(EventJSON.class);
  }

  public QueryAssistJSON queryAssist(@Nullable String query, @Nullable Integer caret, @Nullable FieldPartial<Partial.QueryAssist> partial) {
    WebTarget resource = apply(partial);
    WebTarget r = resource;
    // Each parameter is added only when non-null, before the "queryAssist" segment is added.
    if (query != null) r = r.queryParam("query", wrapObject(query));
    if (caret != null) r = r.queryParam("caret", wrapObject(caret));
    return prepare(r.path("queryAssist")).method(HttpMethod.GET, new GenericType<QueryAssistJSON>() {});
  }

  @NotNull
  public static Filter filter() {
    return new Filter();
  }

  @XmlRootElement(name = "page")
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlSeeAlso(value = BasePage.class)
  public static class Page extends BasePage<EventJSON> {

    @XmlElement(name = "events")
    private List<EventJSON> events;

    @NotNull
    public List<EventJSON> getEvents() {
      return getItems();
    }

    @Override
    @NotNull
    public List<EventJSON> getItems() {
      // When the JSON has no "events" array, a new empty list is returned on each call, so adding
      // to it changes nothing in the page.
      return events != null ? events : new ArrayList<>(0);
    }
  }

  public static class Filter extends BaseFilter<Filter> {

    /**
     * Private, so instances come only from filter().
     */
    private Filter() {
    }
  }
}
