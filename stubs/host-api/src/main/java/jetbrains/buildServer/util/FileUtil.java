// Stand-in for the host's API: file helpers.
package jetbrains.buildServer.util;

import com.intellij.openapi.diagnostic.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileUtil {
  @NotNull private static final Logger LOG = Logger.getInstance(FileUtil.class.getName());

  /**
   * Installs a default file shipped as a class path resource: always writes it to "dest.dist" as the
   * reference copy, and to dest only when dest does not exist, so a file the admin edited is kept.
   * Missing directories are made. A missing resource or a write failure is logged.
   */
  public static void copyResourceWithDist(@NotNull Class<?> aClass, @NotNull String resourcePath, @NotNull File dest) {
    try (InputStream in = aClass.getResourceAsStream(resourcePath)) {
      if (in == null) {
        LOG.warn("Resource " + resourcePath + " is not found, " + dest.getAbsolutePath() + " is not created");
        return;
      }
      final byte[] content = in.readAllBytes();
      final File parent = dest.getAbsoluteFile().getParentFile();
      if (parent != null) {
        Files.createDirectories(parent.toPath());
      }
      Files.write(new File(dest.getPath() + ".dist").toPath(), content);
      if (!dest.exists()) {
        Files.write(dest.toPath(), content);
      }
    } catch (IOException e) {
      LOG.warn("Failed to copy resource " + resourcePath + " to " + dest.getAbsolutePath() + ": " + e, e);
    }
  }

  /**
   * Closes quietly; null is allowed.
   */
  public static void close(@Nullable Closeable closeable) {
    if (closeable == null) return;
    try {
      closeable.close();
    } catch (IOException ignored) {
    }
  }
}
