package com.jetbrains.teamcity.ring;

import com.intellij.hub.auth.oauth2.consumer.OneTimeTokenHolder;
import com.intellij.hub.auth.oauth2.token.AccessToken;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.teamcity.ring.web.oauth.AccessTokenController;

import jetbrains.buildServer.serverSide.oauth.OAuthToken;
import jetbrains.buildServer.serverSide.oauth.OAuthTokensStorage;
import jetbrains.buildServer.users.SUser;
import jetbrains.jetpass.client.accounts.BaseAccountsClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Gives an accounts server client that acts as a user of this server, with the user's access
 * token stored by {@link AccessTokenController}.
 */
public class RingAccountsClientProvider {
  @NotNull private static final Logger LOG = RingConstants.LOG;

  @NotNull private final OAuthTokensStorage myOAuthTokensStorage;
  @NotNull private final RingSettings myRingSettings;

  public RingAccountsClientProvider(@NotNull OAuthTokensStorage oAuthTokensStorage, @NotNull RingSettings ringSettings) {
    myOAuthTokensStorage = oAuthTokensStorage;
    myRingSettings = ringSettings;
  }

  /**
   * Null for no user, or when the user has no unexpired token that can be read.
   */
  @Nullable
  public BaseAccountsClient getAccountsClient(@Nullable SUser user) {
    final AccessToken accessToken = getAccessToken(myOAuthTokensStorage, user);
    // Each client gets its own holder for the decoded token.
    return accessToken == null ? null : myRingSettings.getHubClient().getAccountsClient(new OneTimeTokenHolder(accessToken));
  }

  /**
   * The first unexpired stored token of the user that decodes as an access token.
   */
  @Nullable
  public static AccessToken getAccessToken(@NotNull OAuthTokensStorage oAuthTokensStorage, @Nullable SUser user) {
    if (user == null) {
      return null;
    }
    // Tokens are tried in the order storage returns them; the first unexpired one that decodes
    // wins, and later ones are not looked at.
    for (OAuthToken token : oAuthTokensStorage.getUserTokens(AccessTokenController.OAUTH_CONNECTION_ID, user)) {
      if (!token.isExpired()) {
        try {
          // A token that cannot be decoded is skipped, not fatal. Only the user name and the error
          // are logged, never the token.
          return AccessToken.decode(token.getAccessToken());
        } catch (RuntimeException e) {
          LOG.debug("Stored access token of " + user.getUsername() + " cannot be read: " + e.getMessage());
        }
      }
    }
    // No tokens, all of them expired, or none readable.
    return null;
  }
}
