/*
 * Implements role editing and permission checks for remote authority-holder DAOs on top of
 * RemoteNamedMutableDAO. Subclasses supply the remote role create and delete calls and a
 * PermissionQuery for a holder id. The role methods pass these hooks as lambdas to addChild and
 * removeLink, together with this DAO and the matching role DAO from remoteAPI. The three
 * hasPermission overloads hand the subclass's query to remoteAPI.permissionCache, differing only
 * in whether the target is a resource, space or project.
 */
package jetbrains.jetpass.dao.remote.api

import jetbrains.jetpass.api.authority.AuthorityHolder
import jetbrains.jetpass.api.security.Permission
import jetbrains.jetpass.api.security.Project
import jetbrains.jetpass.api.security.ProjectRole
import jetbrains.jetpass.api.security.Resource
import jetbrains.jetpass.api.security.Space
import jetbrains.jetpass.api.security.SpaceRole
import jetbrains.jetpass.client.BaseField
import jetbrains.jetpass.client.FieldPartial
import jetbrains.jetpass.client.accounts.Partial
import jetbrains.jetpass.dao.api.DataAccessException
import jetbrains.jetpass.dao.api.authority.AuthorityHolderDAO
import jetbrains.jetpass.dao.api.permissionCache.PermissionQuery
import jetbrains.jetpass.dao.remote.api.util.addChild
import jetbrains.jetpass.dao.remote.api.util.removeLink
import jetbrains.jetpass.rest.dto.ProjectRoleJSON
import jetbrains.jetpass.rest.dto.SpaceRoleJSON

/**
 * This is the base for remote authority-holder DAOs. Role edits go through addChild/removeLink
 * with the subclass hooks, and permission checks go through the shared permission cache.
 */
abstract class RemoteAuthHolderNamedMutableDAO<I : AuthorityHolder, J : I, F : BaseField>(
    minimalPartial: FieldPartial<F>) : RemoteNamedMutableDAO<I, J, F>(minimalPartial), AuthorityHolderDAO<I> {
  @Suppress("DEPRECATION")
  @Deprecated("Use addRole(authorityHolderId: String, projectRole: ProjectRole) instead")
  @Throws(DataAccessException::class)
  override fun addRole(authorityHolderId: String, spaceRole: SpaceRole): SpaceRole =
      addChild(this, authorityHolderId, remoteAPI.spaceRoleDAO, spaceRole) { holderId: String, roleJSON: SpaceRoleJSON, idPartial: FieldPartial<Partial.SpaceRole> ->
        doCreateRole(holderId, roleJSON, idPartial)
      }

  @Throws(DataAccessException::class)
  override fun addRole(authorityHolderId: String, projectRole: ProjectRole): ProjectRole =
      addChild(this, authorityHolderId, remoteAPI.projectRoleDAO, projectRole) { holderId: String, roleJSON: ProjectRoleJSON, idPartial: FieldPartial<Partial.ProjectRole> ->
        doCreateRole(holderId, roleJSON, idPartial)
      }

  @Throws(DataAccessException::class)
  override fun removeRole(authorityHolderId: String, projectRoleId: String) {
    // Deletion goes through removeLink with doDeleteRole as the remote call.
    removeLink(this, authorityHolderId, remoteAPI.projectRoleDAO, projectRoleId) { holderId: String, roleId: String ->
      doDeleteRole(holderId, roleId)
    }
  }

  override fun hasPermission(authorityHolderId: String,
                             permission: Permission?,
                             resource: Resource?): Boolean {
    // A fresh query is built for each check from the holder id, and the cache answers it for the
    // given permission and resource, both of which may be null.
    return remoteAPI.permissionCache.hasPermission(getPermissionQuery(authorityHolderId), permission, resource)
  }

  override fun hasPermission(authorityHolderId: String, permission: Permission?, space: Space?): Boolean {
    return remoteAPI.permissionCache.hasPermission(getPermissionQuery(authorityHolderId), permission, space)
  }

  override fun hasPermission(authorityHolderId: String, permission: Permission?, project: Project?): Boolean {
    return remoteAPI.permissionCache.hasPermission(getPermissionQuery(authorityHolderId), permission, project)
  }

  /**
   * Each subclass decides how a holder id is turned into the query key that the permission cache
   * evaluates.
   */
  abstract fun getPermissionQuery(authHolderId: String): PermissionQuery

  /**
   * Remote create hooks called by addRole: id is the authority holder's id, and the returned JSON
   * describes the role as created remotely.
   */
  protected abstract fun doCreateRole(id: String, roleJSON: SpaceRoleJSON, partial: FieldPartial<Partial.SpaceRole>): SpaceRoleJSON
  protected abstract fun doCreateRole(id: String, roleJSON: ProjectRoleJSON, partial: FieldPartial<Partial.ProjectRole>): ProjectRoleJSON
  /**
   * Remote delete hook called by removeRole with the holder id and the project role id.
   */
  protected abstract fun doDeleteRole(id: String, roleId: String)
}
