/*
 * Exposes only the generic mutable DAO operations for dashboard permissions.
 */
package jetbrains.jetpass.dao.api.dashboard;

import jetbrains.jetpass.api.dashboard.DashboardPermission;
import jetbrains.jetpass.dao.api.MutableDAO;

public interface DashboardPermissionDAO extends MutableDAO<DashboardPermission> {
}
