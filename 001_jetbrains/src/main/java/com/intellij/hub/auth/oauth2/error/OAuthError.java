package com.intellij.hub.auth.oauth2.error;

import com.intellij.hub.core.Error;

import java.net.URI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Immutable error value holding an HTTP status, an ASCII error code, an optional message, a
 * developer message and a URI. The public constructors take the code and status from an
 * OAuthErrorCode, and getField always returns null.
 */
public class OAuthError implements Error {

  private final int statusCode;
  @NotNull
  private final String errorCode;
  @Nullable
  private final URI uri;
  @Nullable
  private final String description;
  @Nullable
  private final String devDescription;

  /**
   * Stores the values exactly as given; only the public constructors apply defaults.
   */
  private OAuthError(final String errorCode, final int statusCode, final String description, final String devDescription, final URI uri) {
    this.errorCode       = errorCode;
    this.statusCode      = statusCode;
    this.description     = description;
    this.devDescription  = devDescription;
    this.uri             = uri;
  }

  public OAuthError(final OAuthErrorCode code, final String description, final String devDescription, final URI uri) {
    // A null or empty text falls back to the code's default description, and each text falls back
    // independently: UNAUTHORIZED_CLIENT with "bad scope" gives the message "bad scope" and the
    // default text as the developer message.
    this(code.getASCIICode(), code.getStatusCode(),
         (description == null || description.length() == 0 ? code.getDescription() : description),
         (devDescription == null || devDescription.length() == 0 ? code.getDescription() : devDescription), uri);
  }

  public OAuthError(final OAuthErrorCode code, final String description, final URI uri) {
    // Passes no developer message, so it becomes the code's default description.
    this(code, description, null, uri);
  }

  @NotNull
  @Override
  public String getError() {
    return errorCode;
  }

  @Override
  public int getStatusCode() {
    return statusCode;
  }

  @NotNull
  @Override
  public String getMessage() {
    return description;
  }

  @Nullable
  @Override
  public String getDeveloperMessage() {
    return devDescription;

  }

  @Nullable
  @Override
  public URI getURI() {
    return uri;
  }

  @Nullable
  @Override
  public String getField() {
    return null;
  }

  @Override
  public String toString() {
    final StringBuilder res = new StringBuilder(getError());
    // INVALID_GRANT with its default text prints "invalid_grant:Token is invalid, expired, ...";
    // without a description only the code is printed.
    if (description != null) {
      res.append(":").append(description);
    }
    return res.toString();
  }
}
