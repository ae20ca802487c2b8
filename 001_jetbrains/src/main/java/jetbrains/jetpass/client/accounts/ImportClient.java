/*
 * Wraps the REST resource under the "imports" path: listing and fetching imports, uploading a new
 * import as a JSON body, reading its counters, triggering a merge and deleting it. A nested client
 * handles the conflicts of one import. Each call builds a target from the client's base target,
 * shaped by an optional field partial and filter through the inherited apply. The request is then
 * issued through the inherited prepare. List responses come back as a Page whose item list is
 * never null, and a single lookup turns a 404 answer into null.
 */
package jetbrains.jetpass.client.accounts;

import com.intellij.hub.auth.oauth2.consumer.TokenHolder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.HttpMethod;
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
import jetbrains.jetpass.hub2hub.dto.ConflictJSON;
import jetbrains.jetpass.hub2hub.dto.CountersJSON;
import jetbrains.jetpass.hub2hub.dto.ImportJSON;
import jetbrains.jetpass.hub2hub.dto.ResolutionJSON;
import jetbrains.mps.webr.rpc.rest.json.common.runtime.BasePage;

import org.glassfish.jersey.uri.UriComponent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImportClient extends BaseClient {
  public ImportClient(@NotNull WebTarget rootResource) {
    this(rootResource, null);
  }

  public ImportClient(@NotNull WebTarget rootResource, TokenHolder container) {
    super(rootResource.path("imports"), container, true);
  }

  @NotNull
  public Page getImportPage(@Nullable BaseFilter filter, @Nullable FieldPartial<Partial.Import> partial) {
    // Filter and partial may both be null; the body is unmarshalled into the nested Page, whose
    // getItems guards against a missing list.
    return prepare(apply(partial, filter)).get(Page.class);
  }

  @Nullable
  public ImportJSON getImport(@NotNull String importId, @Nullable FieldPartial<Partial.Import> partial) {
    return get(null, importId, partial);
  }

  /**
   * Shared lookup: an optional byproperty segment goes before the key, and the key is
   * percent-encoded as one path segment, so "a/b" is sent as "a%2Fb" rather than as two segments.
   * A 404 status yields null; any other error status is rethrown unchanged.
   */
  private ImportJSON get(String byproperty, String key, @Nullable FieldPartial<Partial.Import> partial) {
    WebTarget resource = apply(partial);
    if (byproperty != null) {
      resource = resource.path(byproperty);
    }
    resource = resource.path(UriComponent.encode(key, UriComponent.Type.PATH_SEGMENT));
    try {
      return prepare(resource).get(ImportJSON.class);
    } catch (WebApplicationException ex) {
      if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
        return null;
      }
      throw ex;
    }
  }

  public void deleteImport(@NotNull String importId) {
    WebTarget path = path(importId);
    // Sends DELETE to the import's own path; ImportJSON only names the expected body type, and the
    // result is dropped.
    prepare(path).delete(ImportJSON.class);
  }

  /**
   * Sends the import data stream as a JSON body. remoteUrl and adminConsoleUrl become query
   * parameters only when non-null, so passing null leaves them out of the request entirely.
   */
  public ImportJSON createImport(@Nullable String remoteUrl, @Nullable String adminConsoleUrl, @NotNull InputStream entity, @Nullable FieldPartial<Partial.Import> partial) {
    WebTarget resource = apply(partial);
    WebTarget r = resource;
    if (remoteUrl != null) {
      r = r.queryParam("remoteUrl", wrapObject(remoteUrl));
    }
    if (adminConsoleUrl != null) {
      r = r.queryParam("adminConsoleUrl", wrapObject(adminConsoleUrl));
    }
    // The anonymous GenericType subclass gives the generic method call its ImportJSON response
    // type.
    return prepare(r.path("")).method(HttpMethod.POST, Entity.json(entity), new GenericType<ImportJSON>() { });
  }

  /**
   * GETs the counters sub-resource beneath the given import id, with the caller's partial applied
   * to the base target first.
   */
  public CountersJSON counters(@NotNull String importId, @Nullable FieldPartial<Partial.Counters> partial) {
    WebTarget resource = apply(partial);
    WebTarget r = resource.path(importId);
    return prepare(r.path("counters")).method(HttpMethod.GET, new GenericType<CountersJSON>() { });
  }

  /**
   * POST with no entity to the merge sub-resource of one import; the response is not read.
   */
  public void merge(@NotNull String importId) {
    WebTarget resource = apply(null);
    WebTarget r = resource.path(importId);
    prepare(r.path("merge")).method("POST");
  }

  @NotNull
  public conflictClient getConflictsClient(@NotNull String importId) {
    // The conflict client shares this client's token container and starts from the import's own
    // path, to which its constructor appends "conflicts".
    return new conflictClient(path(importId), container);
  }

  @NotNull
  public static Filter filter() {
    return new Filter();
  }

  @XmlRootElement(name = "page")
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlSeeAlso(BasePage.class)
  public static class Page extends BasePage<ImportJSON> {
    @XmlElement(name = "imports")
    private List<ImportJSON> imports;

    @NotNull
    public List<ImportJSON> getImports() {
      return getItems();
    }

    @Override
    @NotNull
    public List<ImportJSON> getItems() {
      // A page with no imports element yields a new empty list each call, so callers can iterate
      // without a null check; additions to that list are not kept on the page.
      return imports != null ? imports : new ArrayList<ImportJSON>(0);
    }
  }

  public static class Filter extends BaseFilter<Filter> {
    /**
     * The private constructor means filters are created only through the static filter() factory.
     */
    private Filter() {

    }
  }

  /**
   * Client for the conflicts of a single import. Its private constructor means instances come only
   * from ImportClient.getConflictsClient.
   */
  public static class conflictClient extends BaseClient {
    private conflictClient(WebTarget idResource, TokenHolder container) {
      super(idResource.path("conflicts"), container);
    }

    @NotNull
    public Page getconflictPage(@Nullable Filter filter, @Nullable FieldPartial<Partial.Conflict> partial) {
      return prepare(apply(partial, filter)).get(Page.class);
    }

    @NotNull
    public ConflictJSON getconflict(@NotNull String id, @Nullable FieldPartial<Partial.Conflict> partial) {
      // Unlike getImport, a missing conflict is not mapped to null: the id is appended as given,
      // and any error status propagates from get.
      return prepare(apply(partial).path(id)).get(ConflictJSON.class);
    }

    public Response update(@NotNull String conflictId, @NotNull ResolutionJSON entity) {
      WebTarget resource = apply(null);
      WebTarget r = resource.path(conflictId);
      // Posts the resolution as JSON to {conflictId}/update and hands the raw Response back, so
      // the caller must check its status.
      return prepare(r.path("update")).method(HttpMethod.POST, Entity.json(entity), new GenericType<Response>() { });
    }

    @NotNull
    public static Filter filter() {
      return new Filter();
    }

    @XmlRootElement(name = "page")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlSeeAlso(BasePage.class)
    public static class Page extends BasePage<ConflictJSON> {
      @XmlElement(name = "conflicts")
      private List<ConflictJSON> conflicts;

      @NotNull
      public List<ConflictJSON> getConflicts() {
        return getItems();
      }

      @Override
      @NotNull
      public List<ConflictJSON> getItems() {
        // The same empty-list fallback as the import page applies when no conflicts element is
        // present.
        return conflicts != null ? conflicts : new ArrayList<ConflictJSON>(0);
      }
    }

    public static class Filter extends BaseFilter<Filter> {
      private Filter() {

      }
    }
  }
}
