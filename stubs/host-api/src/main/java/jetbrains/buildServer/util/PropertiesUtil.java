// Stand-in for the host's API: properties file helpers.
package jetbrains.buildServer.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PropertiesUtil {
  public static boolean isEmptyOrNull(@Nullable String value) {
    return value == null || value.isEmpty();
  }

  @NotNull
  public static Properties loadProperties(@NotNull File file) throws IOException {
    final Properties properties = new Properties();
    try (InputStream in = new FileInputStream(file)) {
      properties.load(in);
    }
    return properties;
  }

  /**
   * Sets the given properties in the file and removes the given keys; other entries of the file are
   * kept. A missing file is created.
   */
  public static void updateProperties(@NotNull File file, @NotNull Properties toSet, @Nullable Collection<String> keysToRemove) throws IOException {
    final Properties properties = file.isFile() ? loadProperties(file) : new Properties();
    properties.putAll(toSet);
    if (keysToRemove != null) {
      for (String key : keysToRemove) {
        properties.remove(key);
      }
    }
    try (OutputStream out = new FileOutputStream(file)) {
      properties.store(out, null);
    }
  }
}
