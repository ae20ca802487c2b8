/*
 * Adds a display name to an item that has ids and aliases.
 */
package jetbrains.jetpass.api;

public interface NamedItem extends IdItem {
    String getName();
}
