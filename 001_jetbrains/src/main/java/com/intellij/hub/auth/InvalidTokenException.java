/*
 * Abstract base for access-token verification failures: every instance carries a
 * VerifyTokenErrorCode and a description, and the static factories below choose the concrete
 * subclass (data, signature, scope, client, user, permanent token, expiry or header) together with
 * the code and wording. Callers throw what a factory returns; handlers then call getOAuthError to
 * turn the exception into an Error whose public description and developer description differ only
 * when a cause is attached.
 */
package com.intellij.hub.auth;

import com.intellij.hub.auth.oauth2.error.VerifyTokenErrorCode;

import java.util.Arrays;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * Describes the OAuth access token appeared to be invalid.
 */
public abstract class InvalidTokenException extends OAuthException {
  /**
   * Used by getOAuthError both to build the Error and as the fallback source of wording.
   */
  private final VerifyTokenErrorCode code;
  /**
   * May be null when a caller passes null; getOAuthError then falls back to the code's
   * description.
   */
  private final String description;

  /**
   * Takes the default wording from the code, so code must not be null here, or a
   * NullPointerException is thrown before the superclass constructor runs.
   */
  protected InvalidTokenException(VerifyTokenErrorCode code) {
    this(code, code.getDescription());
  }

  protected InvalidTokenException(VerifyTokenErrorCode code, String description) {
    super(description);
    this.code = code;
    this.description = description;
  }

  /**
   * Same default wording, plus a cause whose message getOAuthError appends to the developer
   * description.
   */
  protected InvalidTokenException(VerifyTokenErrorCode code, Throwable cause) {
    this(code, code.getDescription(), cause);
  }

  protected InvalidTokenException(VerifyTokenErrorCode code, String description, Throwable cause) {
    super(description, cause);
    this.code = code;
    this.description = description;
  }

  public VerifyTokenErrorCode getCode() {
    return code;
  }

  @Override
  public com.intellij.hub.core.Error getOAuthError() {
    // Falls back to the code's wording if the stored description is null.
    String description = this.description != null ? this.description : code.getDescription();
    String devDescription = description;
    Throwable cause = getCause();
    // Only an attached cause changes the developer text; e.g. description D with a cause whose
    // message is M gives devDescription "D: M", while the public description stays D.
    if (cause != null && cause != this) {
      devDescription = description + ": " + cause.getMessage();
    }
    return code.createError(description, devDescription, null);
  }

  /**
   * The part count goes into the text, e.g. 3 gives "Unable to decode basic token. Number of
   * decoded parts: 3".
   */
  public static InvalidTokenException malformedBasicToken(int decodedParts) {
    return new InvalidTokenDataException(VerifyTokenErrorCode.BASIC_TOKEN_MALFORMED, "Unable to decode basic token. Number of decoded parts: " + decodedParts);
  }

  public static InvalidTokenException malformedOAuthToken() {
    return new InvalidTokenDataException(VerifyTokenErrorCode.TOKEN_MALFORMED);
  }

  /**
   * Keeps the parse error as the cause, so its message reaches the developer description.
   */
  public static InvalidTokenException malformedTokenVersion(NumberFormatException e) {
    return new InvalidTokenDataException(VerifyTokenErrorCode.TOKEN_VERSION_MALFORMED, e);
  }

  public static InvalidTokenException malformedTokenSignature() {
    return new InvalidTokenSignatureException(VerifyTokenErrorCode.TOKEN_SIGNATURE_MALFORMED);
  }

  public static InvalidTokenException malformedTokenSignature(Exception e) {
    return new InvalidTokenSignatureException(VerifyTokenErrorCode.TOKEN_SIGNATURE_MALFORMED, e);
  }

  public static InvalidTokenException invalidTokenSignature() {
    return new InvalidTokenSignatureException(VerifyTokenErrorCode.TOKEN_SIGNATURE_INVALID);
  }

  public static InvalidTokenException malformedTokenData() {
    return new InvalidTokenDataException(VerifyTokenErrorCode.TOKEN_DATA_MALFORMED);
  }

  public static InvalidTokenException malformedTokenExpiration(NumberFormatException e) {
    return new InvalidTokenDataException(VerifyTokenErrorCode.TOKEN_EXPIRATION_MALFORMED, e);
  }

  /**
   * Arrays.toString renders the allowed list, e.g. required "X" with {"A","B"} gives "Token is
   * granted for [A, B] and can't be used for X"; a null array prints as null.
   */
  public static InvalidTokenException invalidTokenScope(String requiredScope, String[] allowedScopes) {
    return new InvalidTokenScopeException(VerifyTokenErrorCode.TOKEN_SCOPE_INVALID, "Token is granted for " + Arrays.toString(allowedScopes) + " and can't be used for " + requiredScope);
  }

  public static InvalidTokenException malformedTokenScope() {
    return new InvalidTokenScopeException(VerifyTokenErrorCode.TOKEN_SCOPE_MALFORMED);
  }

  /**
   * The id is also stored on the exception for getClientId, besides appearing in the text.
   */
  public static InvalidTokenException unknownClient(String id) {
    return new UnknownTokenClientException(VerifyTokenErrorCode.TOKEN_CLIENT_INVALID, "Client " + id + " is unknown", id);
  }

  public static @NotNull InvalidTokenException userWasDeleted(@NotNull String userID) {
    return new InvalidTokenUserException(VerifyTokenErrorCode.TOKEN_USER_DELETED, "User [" + userID + "] who owned the access token was deleted");
  }

  public static InvalidTokenException invalidPermanentToken() {
    return new InvalidPermanentTokenException(VerifyTokenErrorCode.PERMANENT_TOKEN_INVALID);
  }

  /**
   * The first argument is the username the token was used for, the second the one it was granted
   * to; the message prints them in the reverse order.
   */
  public static @NotNull InvalidTokenException invalidPermanentTokenUsername(@NotNull String tokenUsername, @NotNull String actualUsername) {
    return new InvalidPermanentTokenException(VerifyTokenErrorCode.PERMANENT_TOKEN_USERNAME_INVALID, "Token is granted to " + actualUsername + " but used for " + tokenUsername);
  }

  public static @NotNull InvalidTokenException invalidPermanentTokenName(@NotNull String tokenName, @NotNull String actualName) {
    return new InvalidPermanentTokenException(VerifyTokenErrorCode.PERMANENT_TOKEN_NAME_INVALID, "Token name is " + actualName + " but it is used with a name " + tokenName);
  }

  public static @NotNull InvalidTokenException malformedPermanentToken() {
    return new InvalidTokenDataException(VerifyTokenErrorCode.PERMANENT_TOKEN_MALFORMED);
  }

  public static @NotNull InvalidTokenException malformedPermanentTokenUsername(@NotNull Exception cause) {
    return new InvalidTokenDataException(VerifyTokenErrorCode.PERMANENT_TOKEN_USERNAME_MALFORMED, cause);
  }

  public static @NotNull InvalidTokenException malformedPermanentTokenName(@NotNull Exception cause) {
    return new InvalidTokenDataException(VerifyTokenErrorCode.PERMANENT_TOKEN_NAME_MALFORMED, cause);
  }

  /**
   * Both dates are printed with Date.toString and also kept on the TokenExpiredException so
   * callers can read them back.
   */
  public static InvalidTokenException expired(Date checkedAt, Date grantedTill) {
    return new TokenExpiredException(VerifyTokenErrorCode.TOKEN_EXPIRED, "Token has expired. It was granted till " + grantedTill + " and was checked at " + checkedAt, checkedAt, grantedTill);
  }

  /**
   * These three header factories take no arguments, so their text is always the code's default
   * description.
   */
  public static InvalidTokenException invalidAuthHeaderType() {
    return new InvalidAuthorizationHeaderException(VerifyTokenErrorCode.AUTH_HEADER_TYPE_UNKNOWN);
  }

  public static InvalidTokenException bearerAuthHeaderTypeExpected() {
    return new InvalidAuthorizationHeaderException(VerifyTokenErrorCode.BEARER_EXPECTED);
  }

  public static InvalidTokenException basicAuthHeaderTypeExpected() {
    return new InvalidAuthorizationHeaderException(VerifyTokenErrorCode.BASIC_EXPECTED);
  }
}
