/*
 * Declares data access for Role objects: linking permissions by name or by object, resetting
 * permissions, adding or removing a service's permissions and merging roles. Every method here
 * declares DataAccessException.
 */
package jetbrains.jetpass.dao.api.security;

import jetbrains.jetpass.api.security.Permission;
import jetbrains.jetpass.api.security.Role;
import jetbrains.jetpass.dao.api.DataAccessException;
import jetbrains.jetpass.dao.api.MutableDAO;
import jetbrains.jetpass.dao.api.NamedDAO;

/**
 * @category DAO Interface
 */
public interface RoleDAO extends MutableDAO<Role>, NamedDAO<Role> {

    /**
     * Deprecated string-keyed form; the overload taking Role and Permission objects returns the
     * added Permission instead of void.
     */
    @Deprecated
    void addPermission(String role, String permission) throws DataAccessException;

    @Deprecated
    void removePermission(String role, String permission) throws DataAccessException;

    Permission addPermission(Role role, Permission permission) throws DataAccessException;

    void removePermission(Role role, Permission permission) throws DataAccessException;

    void resetPermissions(String name, String key) throws DataAccessException;

    void addServicePermissions(String role, String service) throws DataAccessException;

    void removeServicePermissions(String role, String service) throws DataAccessException;

    /**
     * Takes the roles to combine plus the name, description and project for the merged result.
     */
    Role merge(Iterable<Role> roles, String name, String description, String project) throws DataAccessException;

}
