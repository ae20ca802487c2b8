// Stand-in for the host's API: the result of a user search.
package jetbrains.buildServer.users;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface UserSet<T extends User> {
  @NotNull
  Set<T> getUsers();
}
