/*
 * Exception carrying the details of a failed OAuth2 token load. It also exposes those details
 * through the Error interface, so callers can treat it as an error object, and getOAuthError
 * returns the exception itself.
 */
package com.intellij.hub.auth.oauth2.consumer;

import com.intellij.hub.auth.OAuthException;
import com.intellij.hub.core.Error;

import java.net.URI;

import org.jetbrains.annotations.Nullable;

public class OAuth2TokenLoadException extends OAuthException implements Error {

  private final String error;
  private final String description;
  private final String url;
  private final int statusCode;

  public OAuth2TokenLoadException(String error, int statusCode, String description, String url) {
    this(error, statusCode, description, url, null);
  }

  public OAuth2TokenLoadException(String error, int statusCode, String description, String url, Throwable cause) {
    // With error "invalid_grant" and description "expired" the message is "Can't load token:
    // invalid_grant (expired)"; a null or empty description leaves the parentheses out.
    super("Can't load token: " + error + (description != null && description.length() > 0 ? " (" + description + ")" : ""), cause);
    this.error = error;
    this.description = description;
    this.url = url;
    this.statusCode = statusCode;
  }

  public OAuth2TokenLoadException(Error error) {
    // Copies an existing Error, using its message as the description and its URI in ASCII form, or
    // null when it has none.
    this(error.getError(), error.getStatusCode(), error.getMessage(), error.getURI() != null ? error.getURI().toASCIIString() : null);
  }

  @Override
  public String getError() {
    return error;
  }

  public String getDescription() {
    return description;
  }

  @Override
  @Nullable
  public URI getURI() {
    // The URI is rebuilt from the stored string on each call; URI.create throws
    // IllegalArgumentException if the string is not a valid URI.
    return url != null ? URI.create(url) : null;
  }

  @Nullable
  @Override
  public String getDeveloperMessage() {
    return null;
  }

  @Override
  public int getStatusCode() {
    return statusCode;
  }

  @Nullable
  @Override
  public String getField() {
    return null;
  }

  @Override
  public Error getOAuthError() {
    return this;
  }

  public String getUrl() {
    return url;
  }
}
