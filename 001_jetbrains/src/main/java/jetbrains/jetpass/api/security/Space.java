/*
 * Deprecated named, keyed space holding a description, resources, an icon URL and an archived
 * flag.
 */
package jetbrains.jetpass.api.security;

import jetbrains.jetpass.api.KeyItem;
import jetbrains.jetpass.api.NamedItem;

@Deprecated
public interface Space extends NamedItem, KeyItem {
    String getDescription();

    Iterable<? extends Resource> getResources();

    String getIconUrl();

    Boolean isArchived();
}
