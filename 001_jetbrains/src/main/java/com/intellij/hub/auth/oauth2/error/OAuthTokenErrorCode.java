package com.intellij.hub.auth.oauth2.error;

import com.intellij.hub.core.Error;

import java.net.URI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lists the errors the token endpoint can report, each with an HTTP status, an ASCII code and an
 * optional default description. The createError overloads all forward to the four-argument one,
 * passing null for missing parts. That overload wraps the constant in an OAuthError, which fills
 * missing texts from the default description.
 */
public enum OAuthTokenErrorCode implements OAuthErrorCode
{
  INVALID_REQUEST(400, "invalid_request"),
  INVALID_CLIENT (401, "invalid_client"),
  INVALID_GRANT  (403, "invalid_grant", "Token is invalid, expired, revoked or was issued to another client"),
  UNAUTHORIZED_CLIENT (403, "unauthorized_client", "The authenticated client is not authorized to use this authorization grant type"),
  UNSUPPORTED_GRANT_TYPE (400, "unsupported_grant_type", "The authorization grant type is not supported by the authorization server"),
  INVALID_SCOPE  (400, "invalid_scope")
  ;

  private int statusCode;
  private String code;
  private String description;

  OAuthTokenErrorCode(final int statusCode, final String code) {
    // Leaves the description null; INVALID_REQUEST, INVALID_CLIENT and INVALID_SCOPE are built
    // this way.
    this.code = code;
    this.statusCode = statusCode;
  }

  OAuthTokenErrorCode(final int statusCode, final String code, final String description) {
    // Chains to the two-argument constructor for the status and code, then adds the default text.
    this(statusCode, code);
    this.description = description;
  }

  @Override
  public int getStatusCode() {
    return statusCode;
  }

  @Override
  public String getASCIICode() {
    return code;
  }

  @Override
  public String getDescription() {
    return description;
  }

  @NotNull
  @Override
  public Error createError() {
    // For INVALID_CLIENT this gives status 401, error "invalid_client" and a null message, because
    // that constant has no default description.
    return createError(null, null, null);
  }

  @NotNull
  @Override
  public Error createError(@Nullable final String description) {
    return createError(description, null, null);
  }

  @NotNull
  @Override
  public Error createError(@Nullable final String description, @Nullable final URI errorUri) {
    return createError(description, null, errorUri);
  }

  @NotNull
  @Override
  public Error createError(@Nullable final String description, @Nullable final String devDescription,
                           @Nullable final URI errorUri)
  {
    return new OAuthError(this, description, devDescription, errorUri);
  }
}
