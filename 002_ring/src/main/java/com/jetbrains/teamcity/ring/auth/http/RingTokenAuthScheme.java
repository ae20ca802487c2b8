/*
 * A stateless Bearer scheme for commons-httpclient, shared through one instance. Both authenticate
 * overloads ignore the request and return the header value that RingTokenCredentials produces. Any
 * failure is wrapped in an AuthenticationException. The challenge methods do nothing or return
 * null, and isComplete is always true, so no challenge round is needed.
 */
package com.jetbrains.teamcity.ring.auth.http;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.auth.AuthScheme;
import org.apache.commons.httpclient.auth.AuthenticationException;
import org.apache.commons.httpclient.auth.InvalidCredentialsException;
import org.apache.commons.httpclient.auth.MalformedChallengeException;
import org.jetbrains.annotations.NotNull;

public class RingTokenAuthScheme implements AuthScheme {
  /**
   * The private constructor keeps this the only instance; it holds no state, so every request can
   * share it.
   */
  @NotNull public static final RingTokenAuthScheme INSTANCE = new RingTokenAuthScheme();

  private RingTokenAuthScheme() {
  }

  public String getSchemeName() {
    return "Bearer";
  }

  public String authenticate(final Credentials credentials, final String method, final String uri) throws AuthenticationException {
    return doAuthenticate(credentials);
  }

  public String authenticate(final Credentials credentials, final HttpMethod httpMethod) throws AuthenticationException {
    return doAuthenticate(credentials);
  }

  private String doAuthenticate(final Credentials credentials) throws AuthenticationException {
    // Any other credential type is rejected here rather than sent.
    if (!(credentials instanceof RingTokenCredentials)) {
      throw new InvalidCredentialsException("Invalid credentials for Hub token-based auth scheme: " + credentials.getClass().getName());
    }
    // Errors while obtaining the token surface as AuthenticationException with the same message
    // and cause.
    try {
      return ((RingTokenCredentials)credentials).getTokenAuthHeader();
    } catch (Exception e) {
      throw new AuthenticationException(e.getMessage(), e);
    }
  }

  public void processChallenge(final String challenge) throws MalformedChallengeException {
    //do nothing, just fake method
  }

  public String getParameter(final String name) {
    return null;
  }

  public String getRealm() {
    return null;
  }

  public String getID() {
    return null;
  }

  public boolean isConnectionBased() {
    return false;
  }

  public boolean isComplete() {
    return true;
  }
}
