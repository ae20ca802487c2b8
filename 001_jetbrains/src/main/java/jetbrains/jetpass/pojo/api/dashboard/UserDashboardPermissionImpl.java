/*
 * Pairs one user with a permission held as a plain string, with an inherited identifier; both
 * fields start null and change only through their setters.
 */
package jetbrains.jetpass.pojo.api.dashboard;

import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.dashboard.UserDashboardPermission;
import jetbrains.jetpass.pojo.api.IdItemImpl;

public class UserDashboardPermissionImpl extends IdItemImpl implements UserDashboardPermission {
  private User myUser;
  private String myPermission;

  @Override
  public User getUser() {
    return myUser;
  }

  public void setUser(final User value) {
    myUser = value;
  }

  @Override
  public String getPermission() {
    return myPermission;
  }

  public void setPermission(final String value) {
    myPermission = value;
  }
}
