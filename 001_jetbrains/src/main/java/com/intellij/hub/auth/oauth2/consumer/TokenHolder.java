package com.intellij.hub.auth.oauth2.consumer;

import com.intellij.hub.auth.AuthToken;
import com.intellij.hub.auth.basic.BasicAuthToken;
import com.intellij.hub.auth.request.Header;

import org.jetbrains.annotations.NotNull;

/**
 * Contract for a source of authentication tokens: returning the current token, exchanging Basic
 * credentials for loaded token data, and building the request header, with the first and last able
 * to fail with OAuth2TokenLoadException.
 */
public interface TokenHolder<T extends AuthToken> {

  @NotNull
  T getToken() throws OAuth2TokenLoadException;

  @NotNull
  TokenLoader.TokenData getToken(@NotNull final BasicAuthToken basicToken);

  @NotNull
  Header getHeader() throws OAuth2TokenLoadException;

}
