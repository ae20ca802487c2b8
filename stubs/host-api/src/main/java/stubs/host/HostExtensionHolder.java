// Stands in for the host: its registry of plug-in extensions, by extension type and id.
package stubs.host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jetbrains.buildServer.ExtensionHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HostExtensionHolder implements ExtensionHolder {
  @NotNull private final Map<Class<?>, Map<String, Object>> myExtensions = new HashMap<Class<?>, Map<String, Object>>();

  @Override
  @Nullable
  public synchronized <T> T getExtension(@NotNull Class<T> extensionClass, @NotNull String id) {
    final Map<String, Object> extensions = myExtensions.get(extensionClass);
    return extensions == null ? null : extensionClass.cast(extensions.get(id));
  }

  @Override
  public synchronized <T> void registerExtension(@NotNull Class<T> extensionClass, @NotNull String id, @NotNull T extension) {
    myExtensions.computeIfAbsent(extensionClass, c -> new LinkedHashMap<String, Object>()).put(id, extension);
  }

  @Override
  public synchronized <T> void unregisterExtension(@NotNull Class<T> extensionClass, @NotNull String id) {
    final Map<String, Object> extensions = myExtensions.get(extensionClass);
    if (extensions != null) extensions.remove(id);
  }

  /**
   * The registered extensions of the type, in registration order.
   */
  @NotNull
  public synchronized <T> List<T> getExtensions(@NotNull Class<T> extensionClass) {
    final List<T> result = new ArrayList<T>();
    final Map<String, Object> extensions = myExtensions.get(extensionClass);
    if (extensions != null) {
      for (Object extension : extensions.values()) result.add(extensionClass.cast(extension));
    }
    return result;
  }
}
