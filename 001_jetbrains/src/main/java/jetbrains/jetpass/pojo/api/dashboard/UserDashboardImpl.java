/*
 * Links one user to one dashboard and records, for that link, a favorite flag and an ordinal; all
 * four values are plain fields set through setters and returned as stored.
 */
package jetbrains.jetpass.pojo.api.dashboard;

import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.dashboard.Dashboard;
import jetbrains.jetpass.api.dashboard.UserDashboard;
import jetbrains.jetpass.pojo.api.IdItemImpl;

public class UserDashboardImpl extends IdItemImpl implements UserDashboard {
  private Dashboard myDashboard;
  private User myUser;
  private Boolean myFavorite;
  private Integer myOrdinal;

  /**
   * Delegates to getFavorite, so it returns null when no flag was set, and unboxing that to
   * boolean throws NullPointerException.
   */
  @Override
  public Boolean isFavorite() {
    return getFavorite();
  }

  @Override
  public Dashboard getDashboard() {
    return myDashboard;
  }

  public void setDashboard(final Dashboard value) {
    myDashboard = value;
  }

  @Override
  public User getUser() {
    return myUser;
  }

  public void setUser(final User value) {
    myUser = value;
  }

  public Boolean getFavorite() {
    return myFavorite;
  }

  public void setFavorite(final Boolean value) {
    myFavorite = value;
  }

  @Override
  public Integer getOrdinal() {
    return myOrdinal;
  }

  public void setOrdinal(final Integer value) {
    myOrdinal = value;
  }
}
