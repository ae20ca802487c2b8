// Stand-in for the host's API: an authentication module type that signs users in through a JAAS login module.
package jetbrains.buildServer.serverSide.auth;

import java.util.Map;

import javax.security.auth.spi.LoginModule;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LoginModuleDescriptor extends AuthModuleType {
  @NotNull
  Class<? extends LoginModule> getLoginModuleClass();

  /**
   * The options the host passes to the login module's initialize.
   */
  @Nullable
  Map<String, ?> getOptions();
}
