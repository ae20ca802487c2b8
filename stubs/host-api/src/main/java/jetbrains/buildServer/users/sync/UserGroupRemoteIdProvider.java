// Stand-in for the host's API: tells which remote group a server group is linked to.
package jetbrains.buildServer.users.sync;

import jetbrains.buildServer.groups.UserGroup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UserGroupRemoteIdProvider {
  /**
   * Null when the group is not linked.
   */
  @Nullable
  String getRemoteId(@NotNull UserGroup userGroup);
}
