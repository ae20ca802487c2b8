/*
 * Callback that PermissionCache calls after each completed recalculation has been published.
 */
package jetbrains.jetpass.dao.api.permissionCache;

public interface PermissionCacheListener {
  void cacheCalculated(PermissionCache cache);
}
