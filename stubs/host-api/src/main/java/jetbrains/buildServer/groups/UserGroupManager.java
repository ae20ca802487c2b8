// Stand-in for the host's API: the host's user groups.
package jetbrains.buildServer.groups;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UserGroupManager {
  @Nullable
  SUserGroup findUserGroupByKey(@NotNull String key);

  @NotNull
  Collection<SUserGroup> getUserGroups();

  /**
   * Deletes the group; its users and subgroups stay, without it. The group of all users cannot be deleted.
   */
  void deleteUserGroup(@NotNull SUserGroup group);
}
