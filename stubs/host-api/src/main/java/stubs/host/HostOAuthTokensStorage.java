// Stands in for the host: its store of users' OAuth tokens, per OAuth connection, in memory.
package stubs.host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jetbrains.buildServer.serverSide.oauth.OAuthToken;
import jetbrains.buildServer.serverSide.oauth.OAuthTokensStorage;
import jetbrains.buildServer.users.SUser;

import org.jetbrains.annotations.NotNull;

public class HostOAuthTokensStorage implements OAuthTokensStorage {
  /**
   * Tokens by connection id, then by user id.
   */
  @NotNull private final Map<String, Map<Long, List<OAuthToken>>> myTokens = new HashMap<String, Map<Long, List<OAuthToken>>>();

  @Override
  public synchronized void rememberToken(@NotNull String connectionId, @NotNull SUser user, @NotNull String tokenUser,
                                         @NotNull String accessToken, @NotNull String scope, int expiresIn) {
    myTokens.computeIfAbsent(connectionId, c -> new HashMap<Long, List<OAuthToken>>())
            .computeIfAbsent(user.getId(), u -> new ArrayList<OAuthToken>())
            .add(new OAuthToken(accessToken, expiresIn, System.currentTimeMillis()));
  }

  @Override
  @NotNull
  public synchronized Set<OAuthToken> getUserTokens(@NotNull String connectionId, @NotNull SUser user) {
    final Map<Long, List<OAuthToken>> byUser = myTokens.get(connectionId);
    final List<OAuthToken> tokens = byUser == null ? null : byUser.get(user.getId());
    return tokens == null ? new LinkedHashSet<OAuthToken>() : new LinkedHashSet<OAuthToken>(tokens);
  }

  @Override
  public synchronized void removeToken(@NotNull String connectionId, @NotNull String accessToken) {
    final Map<Long, List<OAuthToken>> byUser = myTokens.get(connectionId);
    if (byUser == null) return;
    for (List<OAuthToken> tokens : byUser.values()) {
      tokens.removeIf(token -> token.getAccessToken().equals(accessToken));
    }
  }
}
