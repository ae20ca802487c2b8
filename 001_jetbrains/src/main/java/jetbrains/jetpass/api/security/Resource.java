package jetbrains.jetpass.api.security;

import jetbrains.jetpass.api.KeyItem;
import jetbrains.jetpass.api.NamedItem;
import jetbrains.jetpass.api.Service;

/**
 * Something a service provides within a project.
 */
public interface Resource extends NamedItem, KeyItem {
    /**
     * Both named and keyed: a resource has an id, a name and a key.
     */
    String getHomeUrl();

    String getType();

    Service getService();

    Project getProject();
}
