/*
 * Lists the errors the authorization endpoint can report, each with an HTTP status, an ASCII error
 * code and an optional default description. Every createError overload forwards to the
 * four-argument one, passing null for the parts not given. That overload wraps the constant in an
 * OAuthError, whose constructor substitutes the default description for a missing message or
 * developer message.
 */
package com.intellij.hub.auth.oauth2.error;

import com.intellij.hub.core.Error;

import java.net.URI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum OAuthAuthErrorCode implements OAuthErrorCode
{
  INVALID_REQUEST (400, "invalid_request"),
  UNAUTHORIZED_CLIENT (400, "unauthorized_client", "The client is not authorized to request an authorization entity using this method"),
  INVALID_REDIRECT_URI (400, "invalid_redirect_uri"),
  ACCESS_DENIED (403, "access_denied", "The resource owner or authorization server denied the request"),
  UNSUPPORTED_RESPONSE_TYPE (400, "unsupported_response_type", "The authorization server does not support obtaining an authorization entity using this method"),
  INVALID_SCOPE (400, "invalid_scope"),
  SERVER_ERROR (500, "server_error", "Internal server error"),
  TEMPORARILY_UNAVAILABLE (503, "temporarily_unavailable")
  ;

  private String asciiCode;
  private String description;
  private int statusCode;

  OAuthAuthErrorCode(final int statusCode, final String asciiCode) {
    // Constants built through this constructor have a null default description, so createError()
    // on INVALID_SCOPE, for example, yields an error whose message is null.
    this(statusCode, asciiCode, null);
  }

  OAuthAuthErrorCode(final int statusCode, final String asciiCode, final String description) {
    this.asciiCode = asciiCode;
    this.description = description;
    this.statusCode  = statusCode;
  }

  @Override
  public String getASCIICode() {
    return asciiCode;
  }

  @Override
  public String getDescription() {
    return description;
  }

  @Override
  public int getStatusCode() {
    return statusCode;
  }

  @NotNull
  @Override
  public Error createError() {
    // For ACCESS_DENIED this gives status 403, error "access_denied", and the default text as both
    // the message and the developer message.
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
    // The developer message is passed as null and so falls back to the constant's default
    // description.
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
