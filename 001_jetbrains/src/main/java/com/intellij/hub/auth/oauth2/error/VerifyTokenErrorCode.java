package com.intellij.hub.auth.oauth2.error;

import com.intellij.hub.core.Error;

import java.net.URI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lists the errors raised while checking an incoming Authorization header or token. Header-type
 * problems carry status 400 and "invalid_request". Token problems carry 401 with "invalid_token",
 * or "invalid_client" for TOKEN_CLIENT_INVALID. Many constants share one ASCII code, so getError
 * alone cannot tell them apart and only the default description differs. The createError overloads
 * all reach the four-argument one, which builds an OAuthError that fills missing texts from that
 * description.
 */
public enum VerifyTokenErrorCode implements OAuthErrorCode {

  /**
   * The header-type errors use status 400 because the request itself is malformed.
   */
  AUTH_HEADER_TYPE_UNKNOWN        (400, "invalid_request", "Authorization header is neither Bearer nor Basic"),
  BEARER_EXPECTED                 (400, "invalid_request", "Authorization header is not Bearer"),
  BASIC_EXPECTED                  (400, "invalid_request", "Authorization header is not Basic"),
  /**
   * Unlike the header errors above, a Basic token that cannot be decoded is reported with 401.
   */
  BASIC_TOKEN_MALFORMED           (401, "invalid_token", "Unable to decode basic token"),

  TOKEN_MALFORMED                 (401, "invalid_token", "Token is malformed"),
  TOKEN_DATA_MALFORMED            (401, "invalid_token", "Token data part is malformed"),
  TOKEN_VERSION_MALFORMED         (401, "invalid_token", "Token version is malformed"),
  TOKEN_SIGNATURE_MALFORMED       (401, "invalid_token", "Token signature is malformed"),
  TOKEN_SIGNATURE_INVALID         (401, "invalid_token", "Token signature is invalid"),
  TOKEN_EXPIRATION_MALFORMED      (401, "invalid_token", "Token expiration time part is malformed"),
  TOKEN_EXPIRED                   (401, "invalid_token", "Token has expired"),
  TOKEN_SCOPE_MALFORMED           (401, "invalid_token", "Token scope part is malformed"),
  TOKEN_SCOPE_INVALID             (401, "invalid_token", "Token scope part is invalid"),
  TOKEN_USER_DELETED              (401, "invalid_token", "User who owned the access token was deleted"),

  /**
   * The only constant here whose ASCII code is "invalid_client" rather than "invalid_token".
   */
  TOKEN_CLIENT_INVALID            (401, "invalid_client", "Token client part is invalid"),

  /**
   * The permanent-token constants all share "invalid_token" and differ only in their descriptions.
   */
  PERMANENT_TOKEN_INVALID          (401, "invalid_token", "Permanent token is invalid"),
  PERMANENT_TOKEN_USERNAME_INVALID (401, "invalid_token", "Permanent token username does not match the stored one"),
  PERMANENT_TOKEN_NAME_INVALID     (401, "invalid_token", "Permanent token name does not match the stored one"),
  PERMANENT_TOKEN_MALFORMED        (401, "invalid_token", "Permanent token is malformed"),
  PERMANENT_TOKEN_USERNAME_MALFORMED (401, "invalid_token", "Permanent token username part is malformed"),
  PERMANENT_TOKEN_NAME_MALFORMED (401, "invalid_token", "Permanent token name part is malformed"),
  ;

  private int statusCode;
  private String code;
  private String description;

  VerifyTokenErrorCode(final int statusCode, final String code) {
    this.code = code;
    this.statusCode = statusCode;
  }

  /**
   * Every constant listed supplies a description through this constructor, so createError() on any
   * of them yields a non-null message.
   */
  VerifyTokenErrorCode(final int statusCode, final String code, final String description) {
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
    // For TOKEN_EXPIRED this gives status 401, error "invalid_token", message "Token has expired"
    // and toString "invalid_token:Token has expired".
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
  public Error createError(@Nullable final String description, @Nullable final String devDescription, @Nullable final URI errorUri) {
    return new OAuthError(this, description, devDescription, errorUri);
  }
}
