/*
 * Service-specific operations added to the named, mutable and authority-holder DAO contracts. It
 * manages a service's resources, permissions, default roles, header-visible groups, header items
 * and untrusted redirect URIs.
 */
package jetbrains.jetpass.dao.api;

import jetbrains.jetpass.api.HeaderItem;
import jetbrains.jetpass.api.Service;
import jetbrains.jetpass.api.UntrustedRedirectURI;
import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.api.security.Permission;
import jetbrains.jetpass.api.security.Resource;
import jetbrains.jetpass.api.security.Role;
import jetbrains.jetpass.dao.api.authority.AuthorityHolderDAO;
import jetbrains.jetpass.sequence.Sequence;

/**
 * Specific operations related to jetbrains.jetpass.api.Service
 * in addition to NamedDAO and MutableDAO
 *
 */
public interface ServiceDAO extends NamedDAO<Service>, MutableDAO<Service>, AuthorityHolderDAO<Service> {
  /**
   * The add and remove methods address the service by id and the child item by object or id. They
   * report failures as DataAccessException.
   */
  Resource addResource(String serviceId, Resource resource) throws DataAccessException;
  void removeResource(String serviceId, String resourceId) throws DataAccessException;
  Permission addPermission(String serviceId, Permission permission) throws DataAccessException;
  void removePermission(String serviceId, String permissionId) throws DataAccessException;
  Role addDefaultRole(String serviceId, Role role) throws DataAccessException;
  void removeDefaultRole(String serviceId, String roleId) throws DataAccessException;
  /**
   * Takes a user group id and returns the group that was added. Unlike the other add methods, it
   * does not take a ready-made object.
   */
  UserGroup addHeaderVisibleGroup(String serviceId, String userGroupId) throws DataAccessException;
  void removeHeaderVisibleGroup(String serviceId, String userGroupId) throws DataAccessException;
  /**
   * Not scoped to one service: returns header items as a lazy Sequence.
   */
  Sequence<HeaderItem> getHeaderItems() throws DataAccessException;
  /**
   * Redirect-URI methods take the Service object itself and declare no checked exception.
   * Rejecting or accepting settles a URI that was recorded as untrusted.
   */
  UntrustedRedirectURI addUntrustedRedirectURI(final Service service, final UntrustedRedirectURI uri);
  void rejectUntrustedRedirectURI(final Service service, final UntrustedRedirectURI uri);
  void acceptUntrustedRedirectURI(final Service service, final UntrustedRedirectURI uri);
}
