// Stand-in for the host's API: the key of a user or group property.
package jetbrains.buildServer.users;

import org.jetbrains.annotations.NotNull;

public interface PropertyKey {
  @NotNull
  String getKey();
}
