/*
 * Base for OAuth request validation failures: each wraps an Error built from an error code, an
 * optional description and a documentation URI, and uses that Error's string form as its exception
 * message.
 */
package com.intellij.hub.auth;

import com.intellij.hub.auth.oauth2.error.OAuthErrorCode;

import java.net.URI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class OAuthValidationException extends Exception {
  @NotNull
  private final com.intellij.hub.core.Error error;

  private OAuthValidationException(@NotNull com.intellij.hub.core.Error error) {
    super(error.toString());
    this.error = error;
  }

  protected OAuthValidationException(@NotNull OAuthErrorCode code, @Nullable String description, @NotNull String docPrefix) {
    // The anchor is the doc prefix, a dot and the code's ASCII code; URI.create throws
    // IllegalArgumentException if the combined string is not a valid URI.
    this(code.createError(description, URI.create("https://www.jetbrains.com/help/hub/3.0/OAuth-2.0-Errors.html#" + docPrefix + "." + code.getASCIICode())));
  }

  public final com.intellij.hub.core.Error getError() {
    return error;
  }
}
