/*
 * A named, keyed permission that belongs to one service, with a global flag, a description, an
 * entity type and an operation.
 */
package jetbrains.jetpass.api.security;

import jetbrains.jetpass.api.KeyItem;
import jetbrains.jetpass.api.NamedItem;
import jetbrains.jetpass.api.Service;

public interface Permission extends NamedItem, KeyItem {
    Service getService();

    Boolean isGlobal();

    String getDescription();

    String getEntityType();

    String getOperation();
}
