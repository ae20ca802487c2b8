// Stand-in for the host's API: a user or group that holds notification rules.
package jetbrains.buildServer.notification;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public interface NotificationRulesHolder {
  /**
   * The rules set up for one notificator; callers here only count them.
   */
  @NotNull
  Collection<?> getNotificationRules(@NotNull String notificatorType);
}
