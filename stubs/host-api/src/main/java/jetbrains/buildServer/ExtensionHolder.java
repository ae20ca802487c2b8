// Stand-in for the host's API: the host's registry of plug-in extensions, keyed by extension type and id.
package jetbrains.buildServer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ExtensionHolder {
  @Nullable
  <T> T getExtension(@NotNull Class<T> extensionClass, @NotNull String id);

  <T> void registerExtension(@NotNull Class<T> extensionClass, @NotNull String id, @NotNull T extension);

  <T> void unregisterExtension(@NotNull Class<T> extensionClass, @NotNull String id);
}
