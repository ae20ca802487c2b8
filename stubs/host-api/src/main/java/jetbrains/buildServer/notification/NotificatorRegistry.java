// Stand-in for the host's API: the host's registered notificators.
package jetbrains.buildServer.notification;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public interface NotificatorRegistry {
  @NotNull
  Collection<Notificator> getNotificators();
}
