/*
 * Dashboard access granted to a user group instead of one user.
 */
package jetbrains.jetpass.api.dashboard;

import jetbrains.jetpass.api.authority.UserGroup;

public interface UserGroupDashboardPermission extends DashboardPermission {
    UserGroup getUserGroup();
}
