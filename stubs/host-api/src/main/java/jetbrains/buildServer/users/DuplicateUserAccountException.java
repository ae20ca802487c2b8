// Stand-in for the host's API: thrown when a user account with the same username already exists.
package jetbrains.buildServer.users;

import org.jetbrains.annotations.NotNull;

public class DuplicateUserAccountException extends RuntimeException {
  public DuplicateUserAccountException(@NotNull String message) {
    super(message);
  }
}
