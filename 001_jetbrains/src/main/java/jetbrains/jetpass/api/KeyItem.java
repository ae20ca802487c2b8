/*
 * A string key for an item; Resource combines it with NamedItem.
 */
package jetbrains.jetpass.api;

public interface KeyItem {
    String getKey();
}
