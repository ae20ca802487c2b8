// Stand-in for the host's API: the principal an authentication module hands to the host, naming the server user to sign in.
package jetbrains.buildServer.serverSide.auth;

import java.security.Principal;
import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ServerPrincipal implements Principal {
  @Nullable private final String myRealm;
  @NotNull private final String myName;
  @Nullable private final String myDisplayName;
  private final boolean myCreateUserIfMissing;

  /**
   * A principal for an existing user account.
   */
  public ServerPrincipal(@Nullable String realm, @NotNull String name) {
    this(realm, name, null, false, Collections.<String, Object>emptyMap());
  }

  /**
   * @param realm               realm of the user account, null for the default one
   * @param name                username of the account
   * @param displayName         name for an account created from this principal
   * @param createUserIfMissing whether the host creates the account when none exists
   * @param attributes          further data of the sign-in; the stand-in host reads none
   */
  public ServerPrincipal(@Nullable String realm, @NotNull String name, @Nullable String displayName,
                         boolean createUserIfMissing, @NotNull Map<String, Object> attributes) {
    myRealm = realm;
    myName = name;
    myDisplayName = displayName;
    myCreateUserIfMissing = createUserIfMissing;
  }

  @Nullable
  public String getRealm() {
    return myRealm;
  }

  @Override
  @NotNull
  public String getName() {
    return myName;
  }

  @Nullable
  public String getDisplayName() {
    return myDisplayName;
  }

  public boolean isCreateUserIfMissing() {
    return myCreateUserIfMissing;
  }
}
