// Stand-in for the host's API: the host's own view of a user account.
package jetbrains.buildServer.users.impl;

import java.util.List;
import java.util.Map;

import jetbrains.buildServer.users.SUser;

import org.jetbrains.annotations.NotNull;

public interface UserEx extends SUser {
  /**
   * True for the guest user.
   */
  boolean isGuest();

  boolean hasPassword();

  /**
   * The user's names in version control, per version control kind.
   */
  @NotNull
  Map<String, List<String>> getVcsUsernames();
}
