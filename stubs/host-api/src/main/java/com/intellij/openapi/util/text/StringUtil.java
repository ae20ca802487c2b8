// Stand-in for the host's API: the string utility of the same maker (com.intellij flavour).
package com.intellij.openapi.util.text;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StringUtil {
  protected StringUtil() {
  }

  public static boolean isEmptyOrSpaces(@Nullable String s) {
    return s == null || s.trim().isEmpty();
  }

  public static boolean isNotEmpty(@Nullable String s) {
    return s != null && !s.isEmpty();
  }

  @NotNull
  public static String notNullize(@Nullable String s) {
    return s == null ? "" : s;
  }

  /**
   * Splits at "\n", "\r\n" and "\r"; empty lines are left out, so "a\n\nb\n" gives "a" and "b".
   */
  @NotNull
  public static String[] splitByLines(@NotNull String s) {
    final List<String> lines = new ArrayList<String>();
    for (String line : s.split("\r\n|\r|\n")) {
      if (!line.isEmpty()) {
        lines.add(line);
      }
    }
    return lines.toArray(new String[0]);
  }

  @NotNull
  public static String join(@NotNull Collection<String> strings, @NotNull String separator) {
    return String.join(separator, strings);
  }
}
