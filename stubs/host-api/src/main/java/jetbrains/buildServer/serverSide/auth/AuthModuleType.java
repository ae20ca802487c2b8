// Stand-in for the host's API: a kind of authentication module (login module or HTTP authentication scheme).
package jetbrains.buildServer.serverSide.auth;

import org.jetbrains.annotations.NotNull;

public interface AuthModuleType {
  @NotNull
  String getName();
}
