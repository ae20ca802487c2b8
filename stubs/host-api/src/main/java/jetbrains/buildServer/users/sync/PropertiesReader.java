// Stand-in for the host's API: base for settings kept in a properties file; reads the file and holds its values.
package jetbrains.buildServer.users.sync;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PropertiesReader {
  /**
   * Null until the first readFromFile.
   */
  @Nullable protected Properties myProperties;

  /**
   * Replaces the held values with the file's. The new set is empty when the file cannot be read; the
   * IOException is then still thrown.
   */
  protected void readFromFile(@NotNull File file) throws IOException {
    myProperties = new Properties();
    try (InputStream in = new FileInputStream(file)) {
      myProperties.load(in);
    }
  }

  @Nullable
  public String getProperty(@NotNull String key) {
    return myProperties == null ? null : myProperties.getProperty(key);
  }

  @Nullable
  public String getProperty(@NotNull String key, @Nullable String defaultValue) {
    return myProperties == null ? defaultValue : myProperties.getProperty(key, defaultValue);
  }

  /**
   * A live view of the held values; empty before the first read.
   */
  @NotNull
  public Set<Map.Entry<Object, Object>> entrySet() {
    return myProperties == null ? Collections.<Map.Entry<Object, Object>>emptySet() : myProperties.entrySet();
  }
}
