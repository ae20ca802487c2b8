package com.jetbrains.teamcity.ring;

import org.jetbrains.annotations.NotNull;

/**
 * The accounts server refused the request to this server.
 */
public class AccessForbiddenException extends Exception {
  /**
   * The message must not be null; it says what was refused.
   */
  public AccessForbiddenException(@NotNull String message) {
    super(message);
  }
}
