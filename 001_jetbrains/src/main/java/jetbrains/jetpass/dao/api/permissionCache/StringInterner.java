/*
 * Deduplicates strings through a map, so equal values share one instance and interned ids can be
 * compared by identity.
 */
package jetbrains.jetpass.dao.api.permissionCache;

import java.util.HashMap;
import java.util.Map;

public class StringInterner {

  private Map<String, String> cache = new HashMap<>();

  public StringInterner() {

  }

  public String intern(String s) {
    if(s == null)
      return null;
    String result = cache.get(s);
    if(result != null)
      return result;
    String copy = new String(s);
    cache.put(copy, copy);
    return copy;
  }

}
