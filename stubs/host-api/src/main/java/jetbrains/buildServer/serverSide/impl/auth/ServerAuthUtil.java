// Stand-in for the host's API: permission checks.
package jetbrains.buildServer.serverSide.impl.auth;

import jetbrains.buildServer.serverSide.auth.AccessDeniedException;
import jetbrains.buildServer.serverSide.auth.AuthorityHolder;
import jetbrains.buildServer.serverSide.auth.Permission;

import org.jetbrains.annotations.NotNull;

public class ServerAuthUtil {
  public static void checkHasGlobalPermission(@NotNull AuthorityHolder authorityHolder, @NotNull Permission permission)
    throws AccessDeniedException {
    if (!authorityHolder.isPermissionGrantedGlobally(permission)) {
      throw new AccessDeniedException(authorityHolder, "You do not have enough permissions: " + permission + " is required");
    }
  }
}
