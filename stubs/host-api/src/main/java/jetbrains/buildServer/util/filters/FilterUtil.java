// Stand-in for the host's API: filtering helpers.
package jetbrains.buildServer.util.filters;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class FilterUtil {
  /**
   * Adds the accepted items of the source to the target, in order, and returns the target.
   */
  @NotNull
  public static <T, C extends Collection<T>> C filterAndCopy(@NotNull Collection<? extends T> source, @NotNull C target,
                                                             @NotNull Filter<T> filter) {
    for (T item : source) {
      if (filter.accept(item)) {
        target.add(item);
      }
    }
    return target;
  }
}
