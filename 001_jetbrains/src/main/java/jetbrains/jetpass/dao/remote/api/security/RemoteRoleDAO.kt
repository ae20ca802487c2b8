/*
 * Adapts a remote role client to the role DAO contract. The generic base class drives the fetch,
 * create, update and delete hooks. The relation methods link roles to permissions and services:
 * they check that the role and any permission exist, then send the client call inside remoteWrite.
 * Adding a permission also turns the returned id back into a permission. Service operations first
 * resolve the service through the service DAO into a JSON wrapper.
 */
package jetbrains.jetpass.dao.remote.api.security

import jetbrains.jetpass.api.security.Permission
import jetbrains.jetpass.api.security.Role
import jetbrains.jetpass.client.BaseFilter
import jetbrains.jetpass.client.FieldPartial
import jetbrains.jetpass.client.accounts.Partial
import jetbrains.jetpass.client.accounts.RoleClient
import jetbrains.jetpass.dao.api.DataAccessException
import jetbrains.jetpass.dao.api.ItemNotFoundException
import jetbrains.jetpass.dao.api.security.RoleDAO
import jetbrains.jetpass.dao.remote.api.RemoteNamedMutableDAO
import jetbrains.jetpass.dao.remote.api.util.IdRemoteRelationEnd
import jetbrains.jetpass.dao.remote.api.util.ItemRemoteRelationEnd
import jetbrains.jetpass.dao.remote.api.util.remoteWrite
import jetbrains.jetpass.rest.dto.RoleJSON
import jetbrains.jetpass.rest.dto.ServiceJSON
import jetbrains.mps.webr.rpc.rest.json.common.runtime.Page

/**
 * The partial given to the base class limits default fetches to the role id plus the ids of its
 * aliases and permissions.
 */
class RemoteRoleDAO(client: RoleClient) :
    RemoteNamedMutableDAO<Role, RoleJSON, Partial.Role>(Partial.role(
        Partial.Role.ID,
        Partial.Role.ALIASES(Partial.Alias.ID),
        Partial.Role.PERMISSIONS(Partial.Permission.ID))), RoleDAO {

  /**
   * Every hook below reads this property at call time, so replacing it redirects all later calls.
   */
  var client: RoleClient = client

  override fun fetchPage(filter: BaseFilter<*>, partial: FieldPartial<Partial.Role>): Page<RoleJSON> = client.getRolePage(filter, partial)
  override fun fetchItem(id: String, partial: FieldPartial<Partial.Role>): RoleJSON? = client.getRole(id, partial)
  /**
   * Wraps one field name, such as "id", into a role partial; the methods below use it to ask the
   * server for the id alone.
   */
  override fun createPartial(fieldName: String): FieldPartial<Partial.Role> = Partial.role(Partial.Role(fieldName))
  override fun doCreate(json: RoleJSON, partial: FieldPartial<Partial.Role>): RoleJSON = client.createRole(json, partial)
  override fun doUpdate(id: String, change: RoleJSON) = client.updateRole(id, change)
  override fun doDelete(id: String, successor: String?) = client.deleteRole(id, successor)

  @Deprecated("Use addPermission(role, permission) instead")
  @Throws(DataAccessException::class)
  override fun addPermission(roleId: String, permissionId: String) {
    // Both ends are checked before any write, so a missing role or permission fails before the
    // remote call is made.
    val parentEnd = IdRemoteRelationEnd(this, roleId)
    val childEnd = IdRemoteRelationEnd(remoteAPI.permissionDAO, permissionId)
    val parentId = parentEnd.checkExists()
    childEnd.checkExists()
    // The permission is sent as JSON rather than by id, while the role is addressed by the id that
    // checkExists returned.
    val childJSON = childEnd.toJSON()
    val idPartial = childEnd.dao.createPartial("id")
    // The write is scoped to the parent role's id; the returned JSON holds just the id requested
    // through idPartial.
    val resultJSON = parentEnd.dao.remoteWrite(parentId) {
      client.getPermissionsClient(parentId).addPermission(childJSON, idPartial)
    }
    // The permission from resolve is dropped, because this deprecated variant returns nothing.
    childEnd.resolve(resultJSON.id!!)
  }

  @Deprecated("User removePermission(role, permission) instead")
  @Throws(DataAccessException::class)
  override fun removePermission(roleId: String, permissionId: String) {
    val parentEnd = IdRemoteRelationEnd(this, roleId)
    val childEnd = IdRemoteRelationEnd(remoteAPI.permissionDAO, permissionId)
    val parentId = parentEnd.checkExists()
    // Removal sends only the permission id, unlike addition, which sends its JSON.
    val childId = childEnd.checkExists()
    parentEnd.dao.remoteWrite(parentId) {
      client.getPermissionsClient(parentId).removePermission(childId)
    }
  }

  @Throws(DataAccessException::class)
  override fun addPermission(role: Role, permission: Permission): Permission {
    // Same flow as the id-based variant, but the ends wrap items and the resolved permission is
    // returned.
    val parentEnd = ItemRemoteRelationEnd(this, role)
    val childEnd = ItemRemoteRelationEnd(remoteAPI.permissionDAO, permission)
    val parentId = parentEnd.checkExists()
    childEnd.checkExists()
    val childJSON = childEnd.toJSON()
    val idPartial = childEnd.dao.createPartial("id")
    val resultJSON = parentEnd.dao.remoteWrite(parentId) {
      client.getPermissionsClient(parentId).addPermission(childJSON, idPartial)
    }
    return childEnd.resolve(resultJSON.id!!)
  }

  @Throws(DataAccessException::class)
  override fun removePermission(role: Role, permission: Permission) {
    val parentEnd = ItemRemoteRelationEnd(this, role)
    val childEnd = ItemRemoteRelationEnd(remoteAPI.permissionDAO, permission)
    val parentId = parentEnd.checkExists()
    val childId = childEnd.checkExists()
    parentEnd.dao.remoteWrite(parentId) {
      client.getPermissionsClient(parentId).removePermission(childId)
    }
  }

  @Throws(DataAccessException::class)
  override fun resetPermissions(roleId: String, serviceId: String) {
    // getNotNull is called only to confirm that the role exists; its result is unused.
    getNotNull(roleId)
    val service = toServiceJSON(serviceId)
    remoteWrite {
      client.reset(roleId, service, Partial.role(Partial.Role.ID))
    }
  }

  @Throws(DataAccessException::class)
  override fun addServicePermissions(roleId: String, serviceId: String) {
    getNotNull(roleId)
    val service = toServiceJSON(serviceId)
    remoteWrite {
      // The true and null pair marks an addition; removeServicePermissions below swaps them to
      // remove.
      client.servicepermissions(roleId, true, null, service, Partial.role(Partial.Role.ID))
    }
  }

  @Throws(DataAccessException::class)
  override fun removeServicePermissions(roleId: String, serviceId: String) {
    getNotNull(roleId)
    val service = toServiceJSON(serviceId)
    remoteWrite {
      client.servicepermissions(
          roleId,
          null,
          true,
          service,
          Partial.role(Partial.Role.ID)
      )
    }
  }

  @Throws(DataAccessException::class)
  override fun merge(roles: Iterable<Role>, key: String?, name: String?, description: String?): Role {
    // Each role is wrapped to JSON before the call; an empty iterable sends an empty array.
    val rolesArray = roles.map { toJSON(it) }.toTypedArray()
    val idPartial = createPartial("id")
    val mergedJSON = remoteWrite {
      client.merge(key, name, description, rolesArray, idPartial)
    }
    // The merge returns just the id, so the merged role is fetched again through getNotNull.
    return getNotNull(mergedJSON.id)
  }

  override fun toJSON(item: Role): RoleJSON = RoleJSON.wrap(item)
  override fun newJSON(id: String): RoleJSON = RoleJSON().apply { this.id = id }

  @Throws(ItemNotFoundException::class)
  private fun toServiceJSON(serviceId: String): ServiceJSON = with(remoteAPI.serviceDAO) {
    toJSON(getNotNull(serviceId))
  }

}
