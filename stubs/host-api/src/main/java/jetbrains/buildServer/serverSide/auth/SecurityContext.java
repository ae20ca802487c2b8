// Stand-in for the host's API: who the current thread acts for.
package jetbrains.buildServer.serverSide.auth;

import org.jetbrains.annotations.NotNull;

public interface SecurityContext {
  @NotNull
  AuthorityHolder getAuthorityHolder();
}
