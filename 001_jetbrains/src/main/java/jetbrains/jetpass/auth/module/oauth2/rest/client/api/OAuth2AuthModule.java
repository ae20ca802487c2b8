package jetbrains.jetpass.auth.module.oauth2.rest.client.api;

import jetbrains.jetpass.auth.module.rest.client.api.ExternalOAuth2Module;

import org.jetbrains.annotations.Nullable;

/**
 * Provides OAuth 2.0 authorization module.
 */
public interface OAuth2AuthModule extends ExternalOAuth2Module {

  /**
   * Scope to request, if empty - server's default is used.
   *
   * @return null when no scope is specified
   */
  @Nullable
  String getScope();

  /**
   * Complete path to authorization server token service.
   *
   * @return null when auto-detection is used
   */
  @Nullable
  String getTokenUrl();

  /**
   * True if auth server requires to pass credentials in request body.
   *
   * @return null when auto-detection is used
   */
  @Nullable
  Boolean isFormClientAuth();

  /**
   * Complete path to user info using OAuth 2.0 bearer token. Use {@code Authorization: Bearer token} header.
   * Response should be JSON.
   *
   * @return null when auto-detection is used
   */
  @Nullable
  String getUserInfoUrl();

  /**
   * Path to user id part, relative to userInfoUrl results, i.e. {@code id} or {@code profile/name/id}.
   *
   * @return null when auto-detection is used
   */
  @Nullable
  String getUserIdPath();

  /**
   * Path to user email part, relative to userInfoUrl results, i.e. {@code email}.
   *
   * @return null when auto-detection is used
   */
  @Nullable
  String getUserEmailPath();

  /**
   * Path to user email verified flag part, relative to userInfoUrl results, i.e.{@code email_verified}.
   *
   * @return null when auto-detection is used
   */
  @Nullable
  String getUserEmailVerifiedPath();

  /**
   * Path to user name, relative to userInfoUrl results, i.e.{@code name} or {@code first_name}.
   *
   * @return null when auto-detection is used
   */
  @Nullable
  String getUserNamePath();

  /**
   * Path to user picture id.
   *
   * @return null when auto-detection is used
   */
  @Nullable
  String getUserPictureIdPath();

  /**
   * Pattern to user picture url.
   *
   * @return null when auto-detection is used
   */
  @Nullable
  String getUserPictureUrlPattern();
}
