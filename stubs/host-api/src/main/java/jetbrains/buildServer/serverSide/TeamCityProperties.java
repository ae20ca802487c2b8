// Stand-in for the host's API: the server's internal properties, from JVM system properties and the internal properties file.
package jetbrains.buildServer.serverSide;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import jetbrains.buildServer.util.PropertiesUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TeamCityProperties {
  @Nullable private static File ourFile;
  @NotNull private static Properties ourFileProperties = new Properties();
  private static long ourFileStamp = -1;

  /**
   * The host names its internal properties file (config dir/internal.properties) once at start.
   */
  public static synchronized void setInternalPropertiesFile(@Nullable File file) {
    ourFile = file;
    ourFileProperties = new Properties();
    ourFileStamp = -1;
  }

  /**
   * A JVM system property wins over the file; an unknown key gives "".
   */
  @NotNull
  public static String getProperty(@NotNull String key) {
    return getProperty(key, "");
  }

  @NotNull
  public static String getProperty(@NotNull String key, @NotNull String defaultValue) {
    final String systemValue = System.getProperty(key);
    if (systemValue != null) return systemValue;
    return getFileProperties().getProperty(key, defaultValue);
  }

  public static boolean getBoolean(@NotNull String key) {
    return Boolean.parseBoolean(getProperty(key).trim());
  }

  /**
   * Rereads the file whenever its modification time changed, so values written to it are seen.
   */
  @NotNull
  private static synchronized Properties getFileProperties() {
    final File file = ourFile;
    if (file == null) return ourFileProperties;
    final long stamp = file.lastModified();
    if (stamp != ourFileStamp) {
      try {
        ourFileProperties = file.isFile() ? PropertiesUtil.loadProperties(file) : new Properties();
      } catch (IOException e) {
        return ourFileProperties;
      }
      ourFileStamp = stamp;
    }
    return ourFileProperties;
  }
}
