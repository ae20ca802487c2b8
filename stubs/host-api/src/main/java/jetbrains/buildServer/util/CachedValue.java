// Stand-in for the host's API: a value computed on first use and kept until reset.
package jetbrains.buildServer.util;

import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class CachedValue<T> {
  @NotNull private final Supplier<T> myProvider;
  private T myValue;
  private boolean myComputed;

  public CachedValue(@NotNull Supplier<T> provider) {
    myProvider = provider;
  }

  public synchronized T getValue() {
    if (!myComputed) {
      myValue = myProvider.get();
      myComputed = true;
    }
    return myValue;
  }

  /**
   * The next getValue computes the value again.
   */
  public synchronized void reset() {
    myComputed = false;
    myValue = null;
  }
}
