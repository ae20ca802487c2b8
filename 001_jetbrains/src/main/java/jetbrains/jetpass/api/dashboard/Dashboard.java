/*
 * A named dashboard with one owner, a set of permissions, and its content held as a single data
 * string.
 */
package jetbrains.jetpass.api.dashboard;

import jetbrains.jetpass.api.IdItem;
import jetbrains.jetpass.api.authority.User;

public interface Dashboard extends IdItem {
    String getName();

    User getOwner();

    String getData();

    Iterable<? extends DashboardPermission> getPermissions();
}
