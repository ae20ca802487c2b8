package com.jetbrains.teamcity.ring.auth.http;

import com.intellij.hub.auth.oauth2.consumer.TokenHolder;

import org.apache.commons.httpclient.Credentials;
import org.jetbrains.annotations.NotNull;

/**
 * Credentials made of an accounts server token; the token is taken from its holder each time a
 * header is needed.
 */
public class RingTokenCredentials implements Credentials {
  @NotNull private final TokenHolder<?> myTokenHolder;

  public RingTokenCredentials(@NotNull TokenHolder<?> tokenHolder) {
    myTokenHolder = tokenHolder;
  }

  /**
   * The Authorization header value, e.g. "Bearer &lt;token&gt;".
   */
  @NotNull
  public String getTokenAuthHeader() throws Exception {
    // Asked of the holder on every call and never cached. Any failure of the holder reaches the
    // caller.
    return myTokenHolder.getHeader().getValue();
  }
}
