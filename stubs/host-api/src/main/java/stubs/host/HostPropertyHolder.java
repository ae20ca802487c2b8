// Stands in for the host: the properties of one of its users or groups, kept by key name.
package stubs.host;

import java.util.LinkedHashMap;
import java.util.Map;

import jetbrains.buildServer.users.PropertyHolder;
import jetbrains.buildServer.users.PropertyKey;
import jetbrains.buildServer.users.SimplePropertyKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class HostPropertyHolder implements PropertyHolder {
  @NotNull private final Map<String, String> myProperties = new LinkedHashMap<String, String>();

  /**
   * Sets the given properties, keeping the others.
   */
  synchronized void setProperties(@NotNull Map<PropertyKey, String> properties) {
    for (Map.Entry<PropertyKey, String> entry : properties.entrySet()) {
      myProperties.put(entry.getKey().getKey(), entry.getValue());
    }
  }

  synchronized void deleteProperty(@NotNull String key) {
    myProperties.remove(key);
  }

  @Override
  @NotNull
  public synchronized Map<PropertyKey, String> getProperties() {
    return toPropertyKeys(myProperties);
  }

  @Override
  @Nullable
  public synchronized String getPropertyValue(@NotNull PropertyKey propertyKey) {
    return myProperties.get(propertyKey.getKey());
  }

  @NotNull
  static Map<PropertyKey, String> toPropertyKeys(@NotNull Map<String, String> properties) {
    final Map<PropertyKey, String> result = new LinkedHashMap<PropertyKey, String>();
    for (Map.Entry<String, String> entry : properties.entrySet()) {
      result.put(new SimplePropertyKey(entry.getKey()), entry.getValue());
    }
    return result;
  }
}
