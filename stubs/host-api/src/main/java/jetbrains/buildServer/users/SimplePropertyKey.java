// Stand-in for the host's API: a property key that is just its name; keys with the same name are equal.
package jetbrains.buildServer.users;

import org.jetbrains.annotations.NotNull;

public class SimplePropertyKey implements PropertyKey {
  @NotNull private final String myKey;

  public SimplePropertyKey(@NotNull String key) {
    myKey = key;
  }

  @Override
  @NotNull
  public String getKey() {
    return myKey;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof SimplePropertyKey && myKey.equals(((SimplePropertyKey)o).myKey);
  }

  @Override
  public int hashCode() {
    return myKey.hashCode();
  }

  @Override
  public String toString() {
    return myKey;
  }
}
