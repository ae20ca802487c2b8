// Stand-in for the host's API: a map from a key to a list of values, in the order keys were first added.
package jetbrains.buildServer.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class MultiMap<K, V> {
  @NotNull private final Map<K, List<V>> myMap = new LinkedHashMap<K, List<V>>();

  public void putValue(K key, V value) {
    myMap.computeIfAbsent(key, k -> new ArrayList<V>()).add(value);
  }

  @NotNull
  public Set<Map.Entry<K, List<V>>> entrySet() {
    return myMap.entrySet();
  }
}
