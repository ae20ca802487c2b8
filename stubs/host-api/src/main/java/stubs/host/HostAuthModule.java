// Stands in for the host: one authentication module of the host's login configuration.
package stubs.host;

import java.util.Map;

import jetbrains.buildServer.serverSide.auth.AuthModule;
import jetbrains.buildServer.serverSide.auth.AuthModuleType;

import org.jetbrains.annotations.NotNull;

public class HostAuthModule<T extends AuthModuleType> implements AuthModule<T> {
  @NotNull private final T myType;
  @NotNull private final Map<String, String> myProperties;

  public HostAuthModule(@NotNull T type, @NotNull Map<String, String> properties) {
    myType = type;
    myProperties = properties;
  }

  @Override
  @NotNull
  public T getType() {
    return myType;
  }

  @Override
  @NotNull
  public Map<String, String> getProperties() {
    return myProperties;
  }
}
