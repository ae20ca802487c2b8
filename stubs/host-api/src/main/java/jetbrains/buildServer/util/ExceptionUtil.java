// Stand-in for the host's API: exception helpers.
package jetbrains.buildServer.util;

import org.jetbrains.annotations.NotNull;

public class ExceptionUtil {
  /**
   * The message of the exception or, when it has none, of its first cause that has one; the class
   * name when none has a message.
   */
  @NotNull
  public static String getDisplayMessage(@NotNull Throwable t) {
    for (Throwable current = t; current != null; current = current.getCause()) {
      final String message = current.getMessage();
      if (message != null && !message.trim().isEmpty()) {
        return message;
      }
    }
    return t.getClass().getName();
  }
}
