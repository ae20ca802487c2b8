// Stand-in for the host's API: the host's own view of a user group.
package jetbrains.buildServer.groups;

public interface UserGroupEx extends SUserGroup {
  /**
   * True for the group every user belongs to.
   */
  boolean isAllUsersGroup();
}
