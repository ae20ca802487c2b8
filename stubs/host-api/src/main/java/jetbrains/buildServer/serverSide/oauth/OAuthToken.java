// Stand-in for the host's API: an OAuth access token the server keeps for a user.
package jetbrains.buildServer.serverSide.oauth;

import org.jetbrains.annotations.NotNull;

public class OAuthToken {
  @NotNull private final String myAccessToken;
  private final int myExpiresInSeconds;
  private final long myCreatedAtMillis;

  /**
   * @param expiresInSeconds lifetime from creation; 0 or less never expires
   */
  public OAuthToken(@NotNull String accessToken, int expiresInSeconds, long createdAtMillis) {
    myAccessToken = accessToken;
    myExpiresInSeconds = expiresInSeconds;
    myCreatedAtMillis = createdAtMillis;
  }

  @NotNull
  public String getAccessToken() {
    return myAccessToken;
  }

  public boolean isExpired() {
    return myExpiresInSeconds > 0 && System.currentTimeMillis() >= myCreatedAtMillis + myExpiresInSeconds * 1000L;
  }
}
