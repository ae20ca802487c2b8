/*
 * Works out who is making a request from its Authorization header. A permanent-token header is
 * checked by asking the Hub for its token info and then verifying its scope. A Bearer or Basic
 * header is decoded into an AccessToken and verified with the Hub's public key. The client service
 * id and the guest id are fetched lazily from the accounts client and cached in volatile fields
 * for later calls.
 */
package jetbrains.jetpass.client.resource;

import com.intellij.hub.auth.InvalidPermanentTokenException;
import com.intellij.hub.auth.InvalidTokenException;
import com.intellij.hub.auth.basic.BasicAuthToken;
import com.intellij.hub.auth.oauth2.error.VerifyTokenErrorCode;
import com.intellij.hub.auth.oauth2.provider.AccessTokenVerifier;
import com.intellij.hub.auth.oauth2.provider.verifier.ScopeVerifier;
import com.intellij.hub.auth.oauth2.token.AccessToken;
import com.intellij.hub.auth.oauth2.token.PermanentToken;

import java.util.ArrayList;
import java.util.Arrays;

import javax.ws.rs.NotAuthorizedException;

import jetbrains.jetpass.api.authority.auth.TokenInfo;
import jetbrains.jetpass.client.accounts.BaseAccountsClient;
import jetbrains.jetpass.rest.dto.ErrorJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RequestValidator {
  private final BaseAccountsClient client;
  /**
   * Cached guest user id, filled on the first call to getGuestId.
   */
  private volatile String guestId = null;
  /**
   * Cached service id of this client, filled by whichever verify method runs first.
   */
  private volatile String clientServiceId = null;
  /**
   * Created once, so all access-token checks share one key source built on the same Hub client.
   */
  private final DSAPublicKeySource keySource;

  public RequestValidator(@NotNull BaseAccountsClient client) {
    this.keySource = new DSAPublicKeySource(client.getHubClient());
    this.client = client;
  }

  @Nullable
  public String getUserId(String authHeader) throws InvalidTokenException {
    // An absent or empty header means an anonymous request: the result is null and no token is
    // looked at.
    if (authHeader == null || authHeader.length() == 0) {
      return null;
    }
    return getTokenInfo(authHeader).getUser();
  }

  @NotNull
  public String getUserIdOrGuestId(String authHeader) throws InvalidTokenException {
    if (authHeader == null || authHeader.length() == 0) {
      // Anonymous requests are mapped to the guest account instead of null.
      return getGuestId();
    }
    return getTokenInfo(authHeader).getUser();
  }

  @NotNull
  public AccessToken getAccessToken(@Nullable String authorizationHeader) throws InvalidTokenException {
    final AccessToken token;
    // Only Bearer and Basic headers are accepted here. A Basic header is swapped for an access
    // token through the client's token holder before verification.
    if (AccessToken.isBearer(authorizationHeader)) {
      token = getAccessTokenFromBearer(authorizationHeader);
    } else if (BasicAuthToken.isBasic(authorizationHeader)) {
      token = getAccessTokenFromBasic(authorizationHeader);
    } else {
      throw InvalidTokenException.invalidAuthHeaderType();
    }
    return verify(token);
  }

  @NotNull
  public TokenInfo getTokenInfo(@Nullable String authorizationHeader) throws InvalidTokenException {
    final TokenInfo tokenInfo;
    // Permanent tokens are checked before any other header type, so they never take the Bearer or
    // Basic path.
    if (PermanentToken.isPermanentTokenHeader(authorizationHeader)) {
      final PermanentToken token = PermanentToken.decodeHeader(authorizationHeader);
      final TokenInfo permanentTokenInfo;
      try {
        permanentTokenInfo = client.getHubClient().getOAuthClient().getTokenInfo(token);
      } catch (NotAuthorizedException e) {
        // A 401 from the Hub is turned into InvalidPermanentTokenException using the error
        // description from the response body.
        final ErrorJSON error = e.getResponse().readEntity(ErrorJSON.class);
        throw new InvalidPermanentTokenException(VerifyTokenErrorCode.PERMANENT_TOKEN_INVALID, error.getError_description());
      }
      tokenInfo = verify(permanentTokenInfo);
    } else {
      final AccessToken accessToken = getAccessToken(authorizationHeader);
      // Wraps the verified access token. Client, user and scope are read from the token data on
      // each call.
      tokenInfo = new TokenInfo() {
        @Override
        public String getClient() {
          return accessToken.getData().getClient();
        }

        @Override
        public String getUser() {
          return accessToken.getData().getUser();
        }

        @Override
        public Iterable<String> getScope() {
          return Arrays.asList(accessToken.getData().getScope());
        }
      };
    }
    return tokenInfo;
  }

  @NotNull
  public AccessToken getAccessTokenFromBasic(@NotNull String basicAuthorizationHeader) throws InvalidTokenException {
    final BasicAuthToken basic = BasicAuthToken.decodeHeader(basicAuthorizationHeader);
    // The token holder obtains the access token for these Basic credentials.
    return client.getTokenHolder().getToken(basic).getAccessToken();
  }

  @NotNull
  public AccessToken getAccessTokenFromBearer(@NotNull String bearerAuthorizationHeader) throws InvalidTokenException {
    return AccessToken.decodeHeader(bearerAuthorizationHeader);
  }

  @NotNull
  public AccessToken verify(@NotNull AccessToken token) throws InvalidTokenException {
    // The service id is looked up once. An empty or null value stops verification with
    // IllegalStateException and is never cached.
    if (clientServiceId == null) {
      final String serviceId = client.getClientServiceId();
      if (serviceId == null || serviceId.length() == 0) {
        throw new IllegalStateException("Unable to verify empty serviceId");
      }
      clientServiceId = serviceId;
    }
    // A new verifier is built on every call. The key source it receives is shared across calls.
    final AccessTokenVerifier verifier = new AccessTokenVerifier(clientServiceId, keySource);
    verifier.verify(token);
    return token;
  }

  @NotNull
  public TokenInfo verify(@NotNull TokenInfo token) throws InvalidTokenException {
    if (clientServiceId == null) {
      final String serviceId = client.getClientServiceId();
      if (serviceId == null || serviceId.length() == 0) {
        throw new IllegalStateException("Unable to verify empty serviceId");
      }
      clientServiceId = serviceId;
    }

    // The scope Iterable is copied into an array because ScopeVerifier takes a String array.
    final ArrayList<String> list = new ArrayList<String>();
    for (String scope : token.getScope()) {
      list.add(scope);
    }
    // The token's scopes are checked against this client's service id.
    ScopeVerifier.verify(clientServiceId, list.toArray(new String[list.size()]));
    return token;
  }

  public String getGuestId(){
    if (guestId == null) {
      // Double-checked locking on the class object, so concurrent first calls ask the accounts
      // client for the guest only once. The volatile field makes the stored id visible to other
      // threads.
      synchronized(RequestValidator.class) {
        if (guestId == null) {
          guestId = client.getGuest(null).getId();
        }
      }
    }
    return guestId;
  }
}
