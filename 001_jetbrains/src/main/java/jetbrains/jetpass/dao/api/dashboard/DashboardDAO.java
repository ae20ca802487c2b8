package jetbrains.jetpass.dao.api.dashboard;

import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.api.dashboard.Dashboard;
import jetbrains.jetpass.api.dashboard.DashboardPermission;
import jetbrains.jetpass.dao.api.MutableDAO;

/**
 * DAO to manage the Dashboards
 */
public interface DashboardDAO extends MutableDAO<Dashboard> {

    /**
     * Creates permission for dashboard
     *
     * @param dashboard  dashboard to be shared
     * @param permission granted permission to dashboard
     * @return permission granted
     */
    DashboardPermission share(Dashboard dashboard, DashboardPermission permission);

    /**
     * Removes permission which grants access to dashboard
     *
     * @param dashboardPermission permission to be removed
     */
    void revokeShare(DashboardPermission dashboardPermission);

    /**
     * Updates existing permission
     *
     * @param dashboardPermission new permission
     * @return updated permission
     */
    DashboardPermission changeShare(DashboardPermission dashboardPermission);


    /**
     * Reading the guest dashboard and checking the right to edit it are separate calls.
     */
    Dashboard getGuestDashboard();

    boolean canEditGuestDashboard();

    /**
     * Takes an id rather than a Dashboard and reorders the remaining dashboards after deleting.
     */
    void deleteAndReorder(String id);

    /**
     * Overloads cover a single user, a group, and dashboards shared with all users.
     */
    Iterable<Dashboard> getDashboardsSharedWith(User user);

    Iterable<Dashboard> getDashboardsSharedWith(UserGroup group);

    Iterable<Dashboard> getDashboardsSharedWithAllUsers();
}
