// Stands in for the host: its notificators; the stand-in has none.
package stubs.host;

import java.util.Collection;
import java.util.Collections;

import jetbrains.buildServer.notification.Notificator;
import jetbrains.buildServer.notification.NotificatorRegistry;

import org.jetbrains.annotations.NotNull;

public class HostNotificatorRegistry implements NotificatorRegistry {
  @Override
  @NotNull
  public Collection<Notificator> getNotificators() {
    return Collections.emptyList();
  }
}
