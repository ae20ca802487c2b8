// Stand-in for the host's API: the host's string utility; it adds to the com.intellij one.
package jetbrains.buildServer.util;

import com.intellij.util.Function;

import java.security.SecureRandom;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StringUtil extends com.intellij.openapi.util.text.StringUtil {
  @NotNull private static final SecureRandom RANDOM = new SecureRandom();

  private StringUtil() {
  }

  @NotNull
  public static <T> String join(@NotNull Iterable<? extends T> items, @NotNull Function<? super T, String> toString, @NotNull String separator) {
    final StringBuilder sb = new StringBuilder();
    for (T item : items) {
      if (sb.length() > 0) sb.append(separator);
      sb.append(toString.fun(item));
    }
    return sb.toString();
  }

  public static boolean isEmpty(@Nullable String s) {
    return s == null || s.isEmpty();
  }

  @NotNull
  public static String notNullize(@Nullable String s, @NotNull String defaultValue) {
    return s == null ? defaultValue : s;
  }

  /**
   * The number in the trimmed text, or the default when there is none.
   */
  public static int parseInt(@Nullable String s, int defaultValue) {
    if (s == null) return defaultValue;
    try {
      return Integer.parseInt(s.trim());
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  /**
   * Drops one trailing "/".
   */
  @NotNull
  public static String removeTailingSlash(@NotNull String s) {
    return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
  }

  /**
   * 32 random hex digits from a secure random source.
   */
  @NotNull
  public static String generateUniqueHash() {
    final byte[] bytes = new byte[16];
    RANDOM.nextBytes(bytes);
    final StringBuilder sb = new StringBuilder();
    for (byte b : bytes) {
      sb.append(String.format("%02x", b));
    }
    return sb.toString();
  }
}
