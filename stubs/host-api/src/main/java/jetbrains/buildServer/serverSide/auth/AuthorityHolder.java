// Stand-in for the host's API: whoever holds permissions (a user, the current request).
package jetbrains.buildServer.serverSide.auth;

import jetbrains.buildServer.users.User;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AuthorityHolder {
  boolean isPermissionGrantedGlobally(@NotNull Permission permission);

  /**
   * Granted in the project with this internal id, directly or through a parent project or globally.
   */
  boolean isPermissionGrantedForProject(@NotNull String projectId, @NotNull Permission permission);

  /**
   * The user this holder acts for; null when it acts for nobody (e.g. not signed in).
   */
  @Nullable
  User getAssociatedUser();
}
