/*
 * Builds validation errors for the authorization endpoint from OAuthAuthErrorCode values. The
 * constructors are private, so every instance comes from a static factory that picks the code and
 * writes the message, and the base class turns both into an Error linked to a documentation anchor
 * under the auth prefix. Several denial reasons share ACCESS_DENIED and differ only in their text.
 */
package com.intellij.hub.auth;

import com.intellij.hub.auth.oauth2.error.OAuthAuthErrorCode;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OAuthClientValidationException extends OAuthValidationException {
  /**
   * Goes before the error code in the help anchor, giving a fragment of the form auth.<ASCII
   * code>.
   */
  private static final String DOC_PREFIX = "auth";

  private OAuthClientValidationException(@NotNull OAuthAuthErrorCode code) {
    // A null message is allowed; the base class hands it on to the code's createError.
    this(code, null);
  }

  private OAuthClientValidationException(@NotNull OAuthAuthErrorCode code, @Nullable String message) {
    super(code, message, DOC_PREFIX);
  }

  public static OAuthValidationException missingParameter(String parameterName) {
    // The parameter name is quoted verbatim, e.g. "client_id" gives "Parameter 'client_id' is
    // required".
    return new OAuthClientValidationException(OAuthAuthErrorCode.INVALID_REQUEST, "Parameter '" + parameterName + "' is required");
  }

  /**
   * This and the next three factories all map to ACCESS_DENIED; only the message tells the reasons
   * apart.
   */
  public static OAuthValidationException authRequestDeclined() {
    return new OAuthClientValidationException(OAuthAuthErrorCode.ACCESS_DENIED, "User declined authorization request");
  }

  public static OAuthValidationException userBanned() {
    return new OAuthClientValidationException(OAuthAuthErrorCode.ACCESS_DENIED, "Logged in user is banned");
  }

  public static OAuthValidationException userHasNoLicense(String clientServiceName) {
    return new OAuthClientValidationException(OAuthAuthErrorCode.ACCESS_DENIED,
                                              "Logged in user has no license for the service '" + clientServiceName + "'");
  }

  public static OAuthValidationException userDistrusts() {
    return new OAuthClientValidationException(OAuthAuthErrorCode.ACCESS_DENIED, "User doesn't trust application");
  }

  /**
   * Returns the concrete type, as do unknownScope, invalidCSRFCode and unknownService, so callers
   * can keep it typed as OAuthClientValidationException.
   */
  public static OAuthClientValidationException invalidScope(String message) {
    return new OAuthClientValidationException(OAuthAuthErrorCode.INVALID_SCOPE, message);
  }

  /**
   * Delegates to invalidScope with the array rendered by Arrays.toString, e.g. {"a","b"} gives
   * "Scope [a, b] doesn't match any Service".
   */
  public static OAuthClientValidationException unknownScope(String[] scope) {
    return invalidScope("Scope " + Arrays.toString(scope) + " doesn't match any Service");
  }

  public static OAuthClientValidationException invalidCSRFCode() {
    return new OAuthClientValidationException(OAuthAuthErrorCode.SERVER_ERROR, "Invalid CSRF token recieved.");
  }

  public static OAuthValidationException cantGiveGuestOfflineAccess() {
    return new OAuthClientValidationException(
      OAuthAuthErrorCode.INVALID_REQUEST,
      "Unable request offline access for Guest");
  }

  /**
   * A null response type selects the "not defined" message instead of quoting the value, so the
   * text never shows the word null for it.
   */
  public static OAuthValidationException invalidResponseType(String responseType) {
    return new OAuthClientValidationException(
      OAuthAuthErrorCode.UNSUPPORTED_RESPONSE_TYPE,
      responseType != null ? "Value of authentication parameter response_type '" + responseType + "' is unsupported" : "Value of authentication parameter response_type is not defined");
  }

  public static OAuthValidationException invalidParameter(String parameterName) {
    return new OAuthClientValidationException(OAuthAuthErrorCode.INVALID_REQUEST, "Parameter '" + parameterName + "' is invalid");
  }

  /**
   * The id is wrapped in double quotes in the message.
   */
  public static OAuthClientValidationException unknownService(String serviceId) {
    return new OAuthClientValidationException(OAuthAuthErrorCode.INVALID_REQUEST, "Service with id \"" + serviceId + "\" was not found");
  }

  /**
   * The message covers a service with no registered redirect URIs at all, and quotes the requested
   * URI so an administrator can add it.
   */
  public static OAuthValidationException serviceHasNoRedirectURI(String clientServiceName, String requestedRedirectURI) {
    return new OAuthClientValidationException(OAuthAuthErrorCode.INVALID_REDIRECT_URI,
        "Unregistered Redirect URI. Client service '" + clientServiceName + "' is not authorized to request an authorization entity using this method because the service has no registered "  +
            "'Redirect URIs'. If you have Hub administrator permissions and the URI " + requestedRedirectURI + " does belong to '" + clientServiceName + "', please add this URI to the list of 'Redirect URIs' " +
            "in the service settings in Hub.");
  }

  /**
   * Unlike serviceHasNoRedirectURI, this text covers a requested URI missing from the service's
   * registered list; both use INVALID_REDIRECT_URI.
   */
  public static OAuthValidationException unregisteredRedirectURI(String clientServiceName, String requestedRedirectURI) {
    return new OAuthClientValidationException(OAuthAuthErrorCode.INVALID_REDIRECT_URI,
        "Unregistered Redirect URI. Client service '" + clientServiceName + "' requests authorization entity for the URI " +
            "which is not registered in Hub: " + requestedRedirectURI + ". If you have Hub administrator permissions and the suspicious URI does belong " +
            "to '" + clientServiceName + "', please add this URI to the list of 'Redirect URIs' " +
            "in the service settings in Hub");
  }
}
