// Stand-in for the host's API: a way the host sends notifications (e-mail, chat, ...).
package jetbrains.buildServer.notification;

import org.jetbrains.annotations.NotNull;

public interface Notificator {
  @NotNull
  String getNotificatorType();
}
