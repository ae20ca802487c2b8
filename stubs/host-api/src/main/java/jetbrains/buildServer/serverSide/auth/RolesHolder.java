// Stand-in for the host's API: a user or group that holds roles.
package jetbrains.buildServer.serverSide.auth;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public interface RolesHolder {
  /**
   * The roles held; callers here only count them.
   */
  @NotNull
  Collection<?> getRoles();
}
