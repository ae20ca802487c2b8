// Stand-in for the host's API: a user group on the server, with its members and subgroups.
package jetbrains.buildServer.groups;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import jetbrains.buildServer.notification.NotificationRulesHolder;
import jetbrains.buildServer.serverSide.auth.RolesHolder;
import jetbrains.buildServer.users.PropertyKey;
import jetbrains.buildServer.users.User;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SUserGroup extends UserGroup, RolesHolder, NotificationRulesHolder {
  @Nullable
  String getDescription();

  /**
   * Users of this group and of all its subgroups.
   */
  @NotNull
  Collection<User> getAllUsers();

  @NotNull
  Collection<User> getDirectUsers();

  /**
   * Subgroups at every depth below this group.
   */
  @NotNull
  List<UserGroup> getAllSubgroups();

  @NotNull
  List<UserGroup> getDirectSubgroups();

  /**
   * Sets the given properties, keeping the others.
   */
  void setGroupProperties(@NotNull Map<PropertyKey, String> properties);
}
