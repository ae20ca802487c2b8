package com.intellij.hub.auth.oauth2.consumer;

import com.intellij.hub.auth.AuthToken;
import com.intellij.hub.auth.basic.BasicAuthToken;
import com.intellij.hub.auth.request.Header;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps one token handed in at construction. getToken returns that same token on each call and
 * getHeader builds an Authorization header from it, while exchanging Basic credentials is not
 * supported.
 */
public class OneTimeTokenHolder implements TokenHolder<AuthToken> {

  private final AuthToken authToken;

  public OneTimeTokenHolder(AuthToken token) {
    authToken = token;
  }

  @Override
  public AuthToken getToken() throws OAuth2TokenLoadException {
    return authToken;
  }

  @Override
  @NotNull
  public TokenLoader.TokenData getToken(@NotNull final BasicAuthToken byBasic) {
    // No loader is held here, so this overload always throws.
    throw new UnsupportedOperationException();
  }

  @Override
  public Header getHeader() throws OAuth2TokenLoadException {
    return Header.authorization(authToken);
  }

}
