package jetbrains.jetpass.api.authority;

import jetbrains.jetpass.api.NamedItem;
import jetbrains.jetpass.api.security.ProjectRole;
import jetbrains.jetpass.api.security.SpaceRole;

/**
 * Anything roles can be granted to: a user, a group or a service.
 */
public interface AuthorityHolder extends NamedItem {
    /**
     * Deprecated space roles; getProjectRoles is the non-deprecated way to read roles.
     */
    @Deprecated
    Iterable<? extends SpaceRole> getRoles();

    Iterable<? extends ProjectRole> getProjectRoles();

    Iterable<? extends ProjectRole> getTransitiveProjectRoles();
}
