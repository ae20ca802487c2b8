package com.intellij.hub.auth;

import com.intellij.hub.core.Error;

/**
 * Base of the OAuth failures (invalid tokens, failed token loads); each one describes itself as
 * an OAuth error. Unchecked: token decoding and verification throw it from methods that declare
 * nothing.
 */
public abstract class OAuthException extends RuntimeException {

  protected OAuthException(String message) {
    super(message);
  }

  protected OAuthException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * The error reported for this failure; KeyLoadException, for one, returns a new KeyLoadError
   * built from itself.
   */
  public abstract Error getOAuthError();
}
