/*
 * Binds a role within a project to the authority holder that owns it.
 */
package jetbrains.jetpass.api.security;

import jetbrains.jetpass.api.IdItem;
import jetbrains.jetpass.api.authority.AuthorityHolder;

public interface ProjectRole extends IdItem {
    Project getProject();

    Role getRole();

    AuthorityHolder getOwner();
}
