// Stand-in for the host's API: a user or group that holds properties.
package jetbrains.buildServer.users;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PropertyHolder {
  @NotNull
  Map<PropertyKey, String> getProperties();

  @Nullable
  String getPropertyValue(@NotNull PropertyKey propertyKey);
}
