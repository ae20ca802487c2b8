/*
 * A named, keyed project with a description, resources, an icon URL and an archived flag, plus
 * both its direct and its transitive project roles.
 */
package jetbrains.jetpass.api.security;

import jetbrains.jetpass.api.KeyItem;
import jetbrains.jetpass.api.NamedItem;

public interface Project extends NamedItem, KeyItem {
    String getDescription();

    Iterable<? extends Resource> getResources();

    String getIconUrl();

    Boolean isArchived();

    Iterable<? extends ProjectRole> getProjectRoles();

    Iterable<? extends ProjectRole> getTransitiveProjectRoles();
}
