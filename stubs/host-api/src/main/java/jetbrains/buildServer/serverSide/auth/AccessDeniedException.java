// Stand-in for the host's API: thrown when the requester lacks a permission.
package jetbrains.buildServer.serverSide.auth;

import org.jetbrains.annotations.NotNull;

public class AccessDeniedException extends RuntimeException {
  public AccessDeniedException(@NotNull AuthorityHolder authorityHolder, @NotNull String message) {
    super(message);
  }
}
