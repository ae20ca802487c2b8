package com.jetbrains.teamcity.ring.auth.http;

import com.intellij.hub.auth.oauth2.consumer.OneTimeTokenHolder;
import com.intellij.hub.auth.oauth2.token.AccessToken;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.teamcity.ring.RingAccountsClientProvider;
import com.jetbrains.teamcity.ring.RingConstants;
import com.jetbrains.teamcity.ring.RingId;

import jetbrains.buildServer.serverSide.auth.SecurityContext;
import jetbrains.buildServer.serverSide.oauth.OAuthTokensStorage;
import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.users.User;
import jetbrains.buildServer.users.UserModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Chooses how a request to the accounts server is authenticated for the current user: with the
 * user's stored access token when there is one, otherwise with no credentials at all.
 */
public class RingAuthProvider {
  @NotNull private static final Logger LOG = RingConstants.LOG;

  @NotNull private final SecurityContext mySecurityContext;
  @NotNull private final UserModel myUserModel;
  @NotNull private final OAuthTokensStorage myOAuthTokensStorage;

  public RingAuthProvider(@NotNull SecurityContext securityContext,
                          @NotNull UserModel userModel,
                          @NotNull OAuthTokensStorage oAuthTokensStorage) {
    mySecurityContext = securityContext;
    myUserModel = userModel;
    myOAuthTokensStorage = oAuthTokensStorage;
  }

  /**
   * A token authenticator when the current user has an unexpired access token, otherwise a Basic
   * authenticator without credentials, which only the guest user may use.
   *
   * @param serviceId the service the request goes to
   * @param purpose   what the request is for, in log messages
   */
  @NotNull
  public HttpAuthenticator getAuthenticator(@NotNull RingId serviceId, @NotNull String purpose) {
    // Null when the context has no associated user; that leads to the credential-less
    // authenticator.
    final SUser user = getCurrentUser();
    final AccessToken accessToken = RingAccountsClientProvider.getAccessToken(myOAuthTokensStorage, user);
    if (accessToken == null) {
      // Only the service, the purpose and the user name are logged; the user part is left out when
      // there is no user.
      LOG.debug("No access token to service " + serviceId + " for " + purpose + (user == null ? "" : " of user " + user.getUsername()));
      return new BasicHttpAuthenticator(null);
    }
    // A new holder wraps the decoded token for this authenticator alone.
    return new RingHttpAuthenticator(new RingTokenCredentials(new OneTimeTokenHolder(accessToken)));
  }

  @Nullable
  private SUser getCurrentUser() {
    final User user = mySecurityContext.getAuthorityHolder().getAssociatedUser();
    // Looked up again by id so the user model's SUser is used; a user it cannot find gives no
    // token.
    return user == null ? null : myUserModel.findUserById(user.getId());
  }
}
