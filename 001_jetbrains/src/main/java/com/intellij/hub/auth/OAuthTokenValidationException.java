/*
 * Builds validation errors for the token endpoint from OAuthTokenErrorCode values, mirroring the
 * authorization-side factory class but filing documentation anchors under the token prefix.
 * Constructors are private, so each instance comes from a static factory. Many distinct grant
 * problems share INVALID_GRANT and are told apart only by their description.
 */
package com.intellij.hub.auth;

import com.intellij.hub.auth.oauth2.error.OAuthTokenErrorCode;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OAuthTokenValidationException extends OAuthValidationException {
  /**
   * Becomes the first part of the help anchor, giving a fragment of the form token.<ASCII code>.
   */
  private static final String DOC_PREFIX = "token";

  private OAuthTokenValidationException(@NotNull OAuthTokenErrorCode code) {
    this(code, null);
  }

  private OAuthTokenValidationException(@NotNull OAuthTokenErrorCode code, @Nullable String description) {
    super(code, description, DOC_PREFIX);
  }

  public static OAuthValidationException missingParameter(String parameterName) {
    return new OAuthTokenValidationException(OAuthTokenErrorCode.INVALID_REQUEST, "Parameter '" + parameterName + "' is required");
  }

  public static OAuthTokenValidationException invalidScope(String description) {
    return new OAuthTokenValidationException(OAuthTokenErrorCode.INVALID_SCOPE, description);
  }

  public static OAuthTokenValidationException unknownScope(String[] scope) {
    return invalidScope("Scope " + Arrays.toString(scope) + " doesn't match any Service");
  }

  public static OAuthValidationException userHasNoLicense(String clientServiceName) {
    // Unlike the authorization-side variant, a missing license is reported here as INVALID_SCOPE.
    return new OAuthTokenValidationException(OAuthTokenErrorCode.INVALID_SCOPE, "Logged in user has no license for the service '" + clientServiceName + "'");
  }

  public static OAuthValidationException missingAuthHeader() {
    // Header problems map to INVALID_CLIENT: a missing header here, a malformed one in
    // invalidAuthHeader.
    return new OAuthTokenValidationException(OAuthTokenErrorCode.INVALID_CLIENT, "Authorization header was not passed");
  }

  public static OAuthValidationException invalidGrant() {
    // Maps to UNSUPPORTED_GRANT_TYPE and passes a null description.
    return new OAuthTokenValidationException(OAuthTokenErrorCode.UNSUPPORTED_GRANT_TYPE);
  }

  public static OAuthValidationException invalidServiceSecret() {
    // From here through invalidCredentials, each factory uses INVALID_GRANT with its own fixed
    // text.
    return new OAuthTokenValidationException(OAuthTokenErrorCode.INVALID_GRANT, "Invalid service secret");
  }

  public static OAuthValidationException unknownAuthCode() {
    return new OAuthTokenValidationException(OAuthTokenErrorCode.INVALID_GRANT, "Unknown authorization code");
  }

  public static OAuthValidationException invalidAuthCode() {
    return new OAuthTokenValidationException(OAuthTokenErrorCode.INVALID_GRANT, "Invalid authorization code");
  }

  public static OAuthValidationException wrongClient() {
    return new OAuthTokenValidationException(OAuthTokenErrorCode.INVALID_GRANT, "Refresh token is issued to another client");
  }

  public static OAuthValidationException unknownRefreshToken() {
    return new OAuthTokenValidationException(OAuthTokenErrorCode.INVALID_GRANT, "Unknown refresh token");
  }

  public static OAuthValidationException inaccessibleScope() {
    return new OAuthTokenValidationException(OAuthTokenErrorCode.INVALID_GRANT, "Requested scope does not match allowed by access token");
  }

  public static OAuthValidationException invalidCredentials() {
    return new OAuthTokenValidationException(OAuthTokenErrorCode.INVALID_GRANT, "Invalid resource owner credentials");
  }

  public static OAuthValidationException untrustedService() {
    return new OAuthTokenValidationException(OAuthTokenErrorCode.UNAUTHORIZED_CLIENT, "Service is not verified");
  }

  public static OAuthValidationException invalidAuthHeader(Throwable e) {
    // The cause is attached afterwards with initCause, which works because the base constructor
    // sets only a message; a second initCause on the same instance would throw
    // IllegalStateException.
    OAuthTokenValidationException exception = new OAuthTokenValidationException(OAuthTokenErrorCode.INVALID_CLIENT, "Invalid authorization header");
    exception.initCause(e);
    return exception;
  }

  public static OAuthValidationException unknownService(String clientServiceId) {
    return new OAuthTokenValidationException(OAuthTokenErrorCode.INVALID_CLIENT, "Service with id \"" + clientServiceId + "\" was not found");
  }
}
