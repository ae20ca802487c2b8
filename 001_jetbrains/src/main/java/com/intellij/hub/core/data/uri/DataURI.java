package com.intellij.hub.core.data.uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;

import org.jetbrains.annotations.NotNull;

/**
 * A "data:" URI (RFC 2397) holding the whole content of a stream in Base64.
 */
public class DataURI {
  private final String mimeType;
  private final byte[] data;

  /**
   * Reads the stream to its end and closes it.
   */
  public DataURI(@NotNull String mimeType, @NotNull InputStream in) throws IOException {
    this.mimeType = mimeType;
    // try-with-resources closes the caller's stream even when reading fails.
    try (InputStream input = in) {
      this.data = input.readAllBytes();
    }
  }

  /**
   * E.g. "data:image/svg+xml;base64,PHN2Zz4=".
   */
  @NotNull
  public String getDataURI() {
    // The whole content is held in memory and encoded on each call; Base64 turns every 3 bytes
    // into 4 characters.
    return "data:" + mimeType + ";base64," + Base64.getEncoder().encodeToString(data);
  }
}
