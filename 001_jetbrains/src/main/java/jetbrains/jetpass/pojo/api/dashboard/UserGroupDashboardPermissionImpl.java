/*
 * Pairs one user group with a permission held as a plain string, the group counterpart of the
 * per-user dashboard permission entry; both fields start null and change only through their
 * setters.
 */
package jetbrains.jetpass.pojo.api.dashboard;

import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.api.dashboard.UserGroupDashboardPermission;
import jetbrains.jetpass.pojo.api.IdItemImpl;

public class UserGroupDashboardPermissionImpl extends IdItemImpl implements UserGroupDashboardPermission {
  private UserGroup myUserGroup;
  private String myPermission;

  @Override
  public UserGroup getUserGroup() {
    return myUserGroup;
  }

  public void setUserGroup(final UserGroup value) {
    myUserGroup = value;
  }

  @Override
  public String getPermission() {
    return myPermission;
  }

  public void setPermission(final String value) {
    myPermission = value;
  }
}
