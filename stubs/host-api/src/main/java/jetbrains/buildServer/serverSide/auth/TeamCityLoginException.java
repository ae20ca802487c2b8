// Stand-in for the host's API: a sign-in that failed for a reason other than wrong credentials.
package jetbrains.buildServer.serverSide.auth;

import javax.security.auth.login.LoginException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TeamCityLoginException extends LoginException {
  @Nullable private final String myUserMessage;

  public TeamCityLoginException(@NotNull Throwable cause) {
    this(null, String.valueOf(cause.getMessage()), cause);
  }

  public TeamCityLoginException(@NotNull String message) {
    this(null, message, null);
  }

  /**
   * @param userMessage what the login page shows; null shows the host's general text
   */
  public TeamCityLoginException(@Nullable String userMessage, @NotNull String message, @Nullable Throwable cause) {
    super(message);
    myUserMessage = userMessage;
    if (cause != null) initCause(cause);
  }

  @Nullable
  public String getUserMessage() {
    return myUserMessage;
  }
}
