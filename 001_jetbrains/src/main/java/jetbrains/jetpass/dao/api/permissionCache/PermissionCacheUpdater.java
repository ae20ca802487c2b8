/*
 * Declares controls for driving cache recalculation: pausing, stopping, requesting a reinit with a
 * cause, waiting.
 */
package jetbrains.jetpass.dao.api.permissionCache;

import org.jetbrains.annotations.NotNull;

public interface PermissionCacheUpdater {
  void suspend();
  void resume();

  void stop();

  void fireReinit(@NotNull String cause);

  boolean waitForCalculation();
}
