// Stand-in for the host's API: the server's store of users' OAuth tokens, per OAuth connection.
package jetbrains.buildServer.serverSide.oauth;

import java.util.Set;

import jetbrains.buildServer.users.SUser;

import org.jetbrains.annotations.NotNull;

public interface OAuthTokensStorage {
  /**
   * @param tokenUser the user's name at the token issuer
   * @param expiresIn lifetime in seconds
   */
  void rememberToken(@NotNull String connectionId, @NotNull SUser user, @NotNull String tokenUser, @NotNull String accessToken,
                     @NotNull String scope, int expiresIn);

  @NotNull
  Set<OAuthToken> getUserTokens(@NotNull String connectionId, @NotNull SUser user);

  void removeToken(@NotNull String connectionId, @NotNull String accessToken);
}
