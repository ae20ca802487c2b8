// Stand-in for the host's API: one user as the outside directory knows it.
package jetbrains.buildServer.users.sync;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RemoteUserData {
  @NotNull private final String myRemoteId;
  @NotNull private final String myUsername;
  @Nullable private final String myDisplayName;
  @Nullable private final String myEmail;
  private final boolean myEmailVerified;
  @Nullable private final List<String> myVcsUsernames;
  @NotNull private final Map<String, String> myProperties;

  /**
   * @param remoteId     the user's id in the directory; "" when the user is not there
   * @param vcsUsernames null leaves the user's names in version control as they are
   * @param properties   user properties to set, by property key
   */
  public RemoteUserData(@NotNull String remoteId, @NotNull String username, @Nullable String displayName, @Nullable String email,
                        boolean emailVerified, @Nullable List<String> vcsUsernames, @NotNull Map<String, String> properties) {
    myRemoteId = remoteId;
    myUsername = username;
    myDisplayName = displayName;
    myEmail = email;
    myEmailVerified = emailVerified;
    myVcsUsernames = vcsUsernames;
    myProperties = properties;
  }

  /**
   * Without the email's verified flag, which then counts as not verified.
   */
  public RemoteUserData(@NotNull String remoteId, @NotNull String username, @Nullable String displayName, @Nullable String email,
                        @Nullable List<String> vcsUsernames, @NotNull Map<String, String> properties) {
    this(remoteId, username, displayName, email, false, vcsUsernames, properties);
  }

  @NotNull
  public String getRemoteId() {
    return myRemoteId;
  }

  @NotNull
  public String getUsername() {
    return myUsername;
  }

  @Nullable
  public String getDisplayName() {
    return myDisplayName;
  }

  @Nullable
  public String getEmail() {
    return myEmail;
  }

  public boolean isEmailVerified() {
    return myEmailVerified;
  }

  @Nullable
  public List<String> getVcsUsernames() {
    return myVcsUsernames;
  }

  @NotNull
  public Map<String, String> getProperties() {
    return myProperties;
  }
}
