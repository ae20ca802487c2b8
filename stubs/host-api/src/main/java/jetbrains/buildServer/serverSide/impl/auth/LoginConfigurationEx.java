// Stand-in for the host's API: the host's own view of the login configuration.
package jetbrains.buildServer.serverSide.impl.auth;

import jetbrains.buildServer.serverSide.auth.LoginConfiguration;

import org.jetbrains.annotations.NotNull;

public interface LoginConfigurationEx extends LoginConfiguration {
  void addListener(@NotNull LoginConfigurationListener listener);
}
