package com.intellij.hub.core;

import java.net.URI;

/**
 * Error as reported by the accounts server: an error code, the HTTP status, a message for users,
 * one for developers, an optional URI describing the error and the field it concerns.
 */
public interface Error {

  /**
   * The error code, e.g. key_load_error for a KeyLoadException.
   */
  String getError();

  int getStatusCode();

  String getMessage();

  String getDeveloperMessage();

  URI getURI();

  String getField();
}
