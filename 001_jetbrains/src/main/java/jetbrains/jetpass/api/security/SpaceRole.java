/*
 * Deprecated link from a space to a single role.
 */
package jetbrains.jetpass.api.security;

import jetbrains.jetpass.api.IdItem;

@Deprecated
public interface SpaceRole extends IdItem {
    Space getSpace();

    Role getRole();
}
