/*
 * Backs PermissionDAO with a PermissionClient through RemoteNamedMutableDAO. Fetch, create, update
 * and delete go straight to client calls, and the default partial asks for ID, alias IDs and
 * service ID. Key lookups run locally by filtering the sequence returned by getAllItems. resolve
 * uses the base class path when the item has an id. Otherwise it falls back to a lookup by key
 * plus service id, and throws ItemNotFoundException when neither is available or nothing matches.
 */
package jetbrains.jetpass.dao.remote.api.security

import jetbrains.jetpass.api.security.Permission
import jetbrains.jetpass.client.BaseFilter
import jetbrains.jetpass.client.FieldPartial
import jetbrains.jetpass.client.accounts.Partial
import jetbrains.jetpass.client.accounts.PermissionClient
import jetbrains.jetpass.dao.api.ItemNotFoundException
import jetbrains.jetpass.dao.api.security.PermissionDAO
import jetbrains.jetpass.dao.remote.api.RemoteNamedMutableDAO
import jetbrains.jetpass.rest.dto.PermissionJSON
import jetbrains.mps.webr.rpc.rest.json.common.runtime.Page

class RemotePermissionDAO(client: PermissionClient) : RemoteNamedMutableDAO<Permission, PermissionJSON, Partial.Permission>(Partial.permission(Partial.Permission.ID, Partial.Permission.ALIASES(Partial.Alias.ID), Partial.Permission.SERVICE(Partial.Service.ID))), PermissionDAO {
  var client: PermissionClient

  init {
    this.client = client
  }

  open protected override fun fetchPage(filter: BaseFilter<*>, partial: FieldPartial<Partial.Permission>): Page<PermissionJSON> {
    return client.getPermissionPage(filter, partial)
  }

  open protected override fun fetchItem(id: String, partial: FieldPartial<Partial.Permission>): PermissionJSON? {
    return client.getPermission(id, partial)
  }

  open public override fun createPartial(fieldName: String): FieldPartial<Partial.Permission> {
    return Partial.permission(Partial.Permission(fieldName))
  }

  open protected override fun doCreate(json: PermissionJSON, partial: FieldPartial<Partial.Permission>): PermissionJSON {
    return client.createPermission(json, partial)
  }

  open protected override fun doUpdate(id: String, change: PermissionJSON): kotlin.Unit {
    client.updatePermission(id, change)
  }

  /**
   * The successor argument is not passed on, because deletePermission takes only the id.
   */
  open protected override fun doDelete(id: String, successor: String?): kotlin.Unit {
    client.deletePermission(id)
  }

  /**
   * Keys can repeat across services, so the service id picks one permission. For example, if key
   * "read" exists in services A and B, serviceId "B" returns B's permission, and an unknown
   * service gives null.
   */
  open public override fun getByKey(key: String, serviceId: String): Permission? {
    return getByKey(key)
        .asSequence()
        .firstOrNull<Permission>({
          it.getService().getId() == serviceId
        })
  }

  /**
   * Matching is exact string equality on the key, so case matters.
   */
  open public override fun getByKey(key: String): jetbrains.jetpass.sequence.Sequence<Permission> {
    return getAllItems()
        .filter({
          key == it.getKey()
        })
  }

  open public override fun toJSON(item: Permission): PermissionJSON {
    return PermissionJSON.wrap(item)
  }

  open public override fun newJSON(id: String): PermissionJSON {
    var json = PermissionJSON()
    json.setId(id)
    return json
  }

  open public override fun resolve(item: Permission): Permission {
    // An item with an id is resolved by the base class without looking at its key.
    if ((item != null) && (item.getId() != null)) {
      return super<RemoteNamedMutableDAO>.resolve(item)
    } else {
      // The key path needs both a key and a service with an id, because getByKey(key, serviceId)
      // matches on both.
      if (((item != null) && (item.getKey() != null)) && (item.getService() != null) && (item.getService().getId() != null)) {
        // The exception reports the item type's simple name and item.getId(), which is null on
        // this path.
        return (getByKey(item.getKey(), item.getService().getId()) ?: throw ItemNotFoundException(itemAccessor.itemType.getSimpleName(), item.getId()))
      } else {
        throw ItemNotFoundException(itemAccessor.itemType.getSimpleName(), item.getId())
      }
    }
  }
}
