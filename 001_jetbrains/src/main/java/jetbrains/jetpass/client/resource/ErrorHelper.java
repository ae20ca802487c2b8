/*
 * Turns a failed REST call into the core Error interface. readError first builds an error from the
 * response status and the exception message. It then tries to read the response body as ErrorJSON.
 * If that succeeds, the JSON-backed error replaces the basic one. If reading the body throws
 * anything at all, the basic error is kept, so readError still returns an Error.
 */
package jetbrains.jetpass.client.resource;

import com.intellij.hub.core.Error;

import java.net.URI;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.StatusType;

import jetbrains.jetpass.rest.dto.ErrorJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ErrorHelper {

  public static Error readError(WebApplicationException ex) {
    final Response response = ex.getResponse();
    // Built before the body is read, so there is a result even when the entity is missing or
    // cannot be parsed as ErrorJSON.
    Error result = new BasicAPIError(response.getStatusInfo(), ex.getMessage());
    try {
      ErrorJSON json = response.readEntity(ErrorJSON.class);
      result = new JSONAPIError(json);
    } catch (Throwable t) {
      // it's ok
    }
    return result;
  }

  /**
   * Error made only from the HTTP status and the exception message. The error name is the status
   * reason phrase, for example "Not Found" for 404, and the developer message, URI and field are
   * always null.
   */
  private static class BasicAPIError implements Error {
    private final StatusType type;
    private final String message;

    public BasicAPIError(@NotNull StatusType type, @NotNull String message) {
      this.type = type;
      this.message = message;
    }

    @Override
    @NotNull
    public String getError() {
      return type.getReasonPhrase();
    }

    @Override
    public int getStatusCode() {
      return type.getStatusCode();
    }

    @Override
    @NotNull
    public String getMessage() {
      return message;
    }

    @Override
    @Nullable
    public String getDeveloperMessage() {
      return null;
    }

    @Override
    @Nullable
    public URI getURI() {
      return null;
    }

    @Override
    @Nullable
    public String getField() {
      return null;
    }
  }

  /**
   * Error whose every value is delegated to the parsed ErrorJSON. The status code comes from the
   * JSON's error_code, not from the HTTP status.
   */
  private static class JSONAPIError implements Error {
    private final ErrorJSON json;

    public JSONAPIError(ErrorJSON json) {
      this.json = json;
    }

    @Override
    @NotNull
    public String getError() {
      return json.getError();
    }

    @Override
    public int getStatusCode() {
      return json.getError_code();
    }

    @Override
    @NotNull
    public String getMessage() {
      return json.getError_description();
    }

    @Override
    @Nullable
    public String getDeveloperMessage() {
      return json.getError_developer_message();
    }

    @Override
    @Nullable
    public URI getURI() {
      String uri = json.getError_uri();
      // URI.create throws IllegalArgumentException on a malformed string. A null error_uri gives
      // null instead.
      return uri == null ? null : URI.create(uri);
    }

    @Override
    @Nullable
    public String getField() {
      return json.getError_field();
    }
  }
}
