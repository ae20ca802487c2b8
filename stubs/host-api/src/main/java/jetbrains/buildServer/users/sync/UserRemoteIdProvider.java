// Stand-in for the host's API: tells which remote user a server user is linked to.
package jetbrains.buildServer.users.sync;

import jetbrains.buildServer.users.User;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UserRemoteIdProvider {
  /**
   * Null when the user is not linked.
   */
  @Nullable
  String getRemoteId(@NotNull User user);
}
