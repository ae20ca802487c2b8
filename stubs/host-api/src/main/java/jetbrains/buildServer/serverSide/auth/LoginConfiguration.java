// Stand-in for the host's API: which authentication modules are configured.
package jetbrains.buildServer.serverSide.auth;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public interface LoginConfiguration {
  @NotNull
  Collection<AuthModule<LoginModuleDescriptor>> getConfiguredLoginModules();

  /**
   * True when a configured module's type is an instance of the given class.
   */
  boolean isAuthModuleConfigured(@NotNull Class<? extends AuthModuleType> authModuleTypeClass);

  /**
   * The configured modules whose type is an instance of the given class.
   */
  @NotNull
  <T extends AuthModuleType> Collection<AuthModule<T>> getConfiguredAuthModules(@NotNull Class<T> authModuleTypeClass);

  boolean isGuestLoginAllowed();
}
