/*
 * Dashboard access granted to a single user rather than a group.
 */
package jetbrains.jetpass.api.dashboard;

import jetbrains.jetpass.api.authority.User;

public interface UserDashboardPermission extends DashboardPermission {
    User getUser();
}
