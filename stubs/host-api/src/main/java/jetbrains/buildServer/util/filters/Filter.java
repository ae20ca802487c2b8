// Stand-in for the host's API: a predicate.
package jetbrains.buildServer.util.filters;

import org.jetbrains.annotations.NotNull;

public interface Filter<T> {
  boolean accept(@NotNull T data);
}
