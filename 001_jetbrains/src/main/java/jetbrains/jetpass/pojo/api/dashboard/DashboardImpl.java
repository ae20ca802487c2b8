/*
 * Mutable data holder for a dashboard: a name, an owning user, a data string and a list of
 * permission entries, each stored as set and read back unchanged through the Dashboard getters,
 * with the identifier inherited from IdItemImpl.
 */
package jetbrains.jetpass.pojo.api.dashboard;

import java.util.List;

import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.dashboard.Dashboard;
import jetbrains.jetpass.api.dashboard.DashboardPermission;
import jetbrains.jetpass.pojo.api.IdItemImpl;

public class DashboardImpl extends IdItemImpl implements Dashboard {
  private String myName;
  private User myOwner;
  private String myData;
  private List<DashboardPermission> myPermissions;

  public DashboardImpl() {
  }

  /**
   * Sets only the name; owner, data and permissions stay null until their setters are called.
   */
  public DashboardImpl(final String name) {
    setName(name);
  }

  @Override
  public String getName() {
    return myName;
  }

  public void setName(final String value) {
    myName = value;
  }

  @Override
  public User getOwner() {
    return myOwner;
  }

  public void setOwner(final User value) {
    myOwner = value;
  }

  @Override
  public String getData() {
    return myData;
  }

  public void setData(final String value) {
    myData = value;
  }

  @Override
  public List<DashboardPermission> getPermissions() {
    return myPermissions;
  }

  public void setPermissions(final List<DashboardPermission> value) {
    myPermissions = value;
  }
}
