// Stand-in for the host's API: the stream utility of the same maker.
package com.intellij.openapi.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;

public class StreamUtil {
  /**
   * Copies everything left in the input to the output; neither stream is closed.
   */
  public static void copyStreamContent(@NotNull InputStream in, @NotNull OutputStream out) throws IOException {
    final byte[] buffer = new byte[8192];
    int read;
    while ((read = in.read(buffer)) != -1) {
      out.write(buffer, 0, read);
    }
  }
}
