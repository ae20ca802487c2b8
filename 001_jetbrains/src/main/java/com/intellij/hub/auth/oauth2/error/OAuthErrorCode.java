package com.intellij.hub.auth.oauth2.error;

import com.intellij.hub.core.Error;

import java.net.URI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Describes an OAuth error kind by HTTP status, ASCII code and default description, and creates
 * Error instances of that kind; the createError overloads add a message, a URI and a developer
 * message in turn.
 */
public interface OAuthErrorCode {

  int getStatusCode();

  String getASCIICode();

  String getDescription();

  @NotNull
  Error createError();

  @NotNull
  Error createError(@Nullable final String description);

  @NotNull
  Error createError(@Nullable final String description, @Nullable final URI uri);

  @NotNull
  Error createError(@Nullable final String description, @Nullable final String devDescription,
                    @Nullable final URI uri);
}
