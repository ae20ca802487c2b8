// Stand-in for the host's API: one configured authentication module: its type and its settings.
package jetbrains.buildServer.serverSide.auth;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface AuthModule<T extends AuthModuleType> {
  @NotNull
  T getType();

  @NotNull
  Map<String, String> getProperties();
}
