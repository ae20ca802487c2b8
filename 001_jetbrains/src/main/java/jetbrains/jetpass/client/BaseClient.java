/*
 * Base for REST clients: it keeps a target URI and an optional token source, and adds filter and
 * field-selection query parameters to that target. It then opens JSON requests that carry an
 * authorization header whenever a token source is present. Subclasses build a target with apply or
 * path and pass it to prepare to get a request builder.
 */
package jetbrains.jetpass.client;

import com.intellij.hub.auth.oauth2.consumer.TokenHolder;
import com.intellij.hub.auth.request.Header;

import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;

import org.glassfish.jersey.client.RequestEntityProcessing;
import org.glassfish.jersey.uri.UriComponent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseClient {
  protected final WebTarget resource;
  @Nullable
  protected final TokenHolder container;


  protected BaseClient(@NotNull WebTarget resource) {
    this(resource, null);
  }

  protected BaseClient(@NotNull WebTarget resource, @Nullable TokenHolder container) {
    this(resource, container, false);
  }

  /**
   * When chunked is true, the Jersey entity-processing property is set on the stored target
   * itself, so requests built from it send bodies with chunked transfer encoding.
   */
  protected BaseClient(@NotNull WebTarget resource, @Nullable TokenHolder container, boolean chunked) {
    this.resource = resource;
    this.container = container;
    if (chunked) {
      this.resource.property("jersey.config.client.request.entity.processing", RequestEntityProcessing.CHUNKED);
    }
  }

  protected WebTarget path(@NotNull String id) {
    return resource.path(id);
  }

  protected WebTarget apply(@Nullable FieldPartial partial, @Nullable BaseFilter filter) {
    WebTarget resource = this.resource;
    // Filter parameters are added first and fields second. this.resource is left unchanged because
    // each queryParam call returns a new target.
    if (filter != null) resource = filter.apply(resource);
    if(partial != null) resource = FieldPartial.apply(resource, partial);
    return resource;
  }

  protected WebTarget apply(@Nullable FieldPartial partial) {
    return apply(partial, null);
  }

  protected Invocation.Builder prepare(@NotNull WebTarget resource) {
    Invocation.Builder builder = resource.request(MediaType.APPLICATION_JSON_TYPE);
    // getHeader is called once for each prepared request rather than cached here; with no holder,
    // the request goes without an auth header.
    if (container != null) {
      Header auth = container.getHeader();
      builder.header(auth.getName(), auth.getValue());
    }
    return builder;
  }

  /**
   * Template-name braces are encoded so that values containing { or } are sent literally instead
   * of being read as URI template variables.
   */
  public static String wrapObject(Object object) {
    return UriComponent.encodeTemplateNames(String.valueOf(object));
  }
}
