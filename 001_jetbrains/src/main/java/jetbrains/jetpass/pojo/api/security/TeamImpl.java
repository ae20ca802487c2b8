/*
 * Groups one role with the users and user groups that hold it. Unlike the other classes here it
 * extends no base class, so it carries no identifier or name; all three fields start null and
 * lists are kept by reference.
 */
package jetbrains.jetpass.pojo.api.security;

import java.util.List;

import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.api.security.Role;
import jetbrains.jetpass.api.security.Team;

public class TeamImpl implements Team {
  private Role myRole;
  private List<User> myUsers;
  private List<UserGroup> myGroups;

  @Override
  public Role getRole() {
    return myRole;
  }

  public void setRole(final Role value) {
    myRole = value;
  }

  @Override
  public List<User> getUsers() {
    return myUsers;
  }

  public void setUsers(final List<User> value) {
    myUsers = value;
  }

  @Override
  public List<UserGroup> getGroups() {
    return myGroups;
  }

  public void setGroups(final List<UserGroup> value) {
    myGroups = value;
  }
}
