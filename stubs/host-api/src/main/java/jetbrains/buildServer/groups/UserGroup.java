// Stand-in for the host's API: a user group as seen by code that only reads it.
package jetbrains.buildServer.groups;

import java.util.List;

import jetbrains.buildServer.users.PropertyHolder;

import org.jetbrains.annotations.NotNull;

public interface UserGroup extends PropertyHolder {
  /**
   * The group's unique key.
   */
  @NotNull
  String getKey();

  @NotNull
  String getName();

  @NotNull
  List<UserGroup> getParentGroups();
}
