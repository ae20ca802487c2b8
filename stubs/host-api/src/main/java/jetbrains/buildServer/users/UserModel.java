// Stand-in for the host's API: the server's user accounts.
package jetbrains.buildServer.users;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UserModel {
  /**
   * @param realm null for the default realm
   */
  @Nullable
  SUser findUserAccount(@Nullable String realm, @NotNull String username);

  @NotNull
  UserSet<SUser> findUsersByPropertyValue(@NotNull PropertyKey key, @NotNull String value, boolean caseSensitive);

  @Nullable
  SUser findUserById(long userId);

  @NotNull
  SUser getGuestUser();

  @NotNull
  SUser createUserAccount(@Nullable String realm, @NotNull String username) throws DuplicateUserAccountException;

  /**
   * Every user account except the guest user.
   */
  @NotNull
  UserSet<SUser> getAllUsers();

  /**
   * Deletes the account and takes it out of its groups; an unknown id does nothing.
   */
  void removeUserAccount(long userId);
}
