/*
 * Declares the role assignment and permission checks shared by DAOs whose entities extend
 * AuthorityHolder, with each holder addressed by its id string. A permission check pairs a
 * permission with a resource, space or project scope, and both the permission and the scope are
 * declared nullable.
 */
package jetbrains.jetpass.dao.api.authority;

import jetbrains.jetpass.api.authority.AuthorityHolder;
import jetbrains.jetpass.api.security.Permission;
import jetbrains.jetpass.api.security.Project;
import jetbrains.jetpass.api.security.ProjectRole;
import jetbrains.jetpass.api.security.Resource;
import jetbrains.jetpass.api.security.Space;
import jetbrains.jetpass.api.security.SpaceRole;
import jetbrains.jetpass.dao.api.DataAccessException;

import org.jetbrains.annotations.Nullable;

public interface AuthorityHolderDAO<T extends AuthorityHolder> {
    @Deprecated
    SpaceRole addRole(String holderId, SpaceRole spaceRole) throws DataAccessException;

    ProjectRole addRole(String holderId, ProjectRole projectRole) throws DataAccessException;

    /**
     * Removal takes only the project role id, while both addRole overloads take a role object.
     */
    void removeRole(String holderId, String projectRoleId) throws DataAccessException;

    boolean hasPermission(String holderId, @Nullable Permission permission, @Nullable Resource resource);

    @Deprecated
    boolean hasPermission(String holderId, @Nullable Permission permission, @Nullable Space space);

    boolean hasPermission(String holderId, @Nullable Permission permission, @Nullable Project project);
}
