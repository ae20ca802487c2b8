/*
 * Serves auth modules from a remote REST service. The base DAO calls the fetch, create, update and
 * delete hooks here, and each hook forwards to the AuthModuleClient, while toJSON and newJSON
 * build the DTOs it sends. Adding or removing an auto-join group first checks that the module and
 * group both exist. It then calls the module's autojoingroups sub-client and forces a remote sync
 * so local state matches the server. A WebApplicationException from the client is rethrown through
 * wrapClientException with the module id.
 */
package jetbrains.jetpass.dao.remote.api.authority

import javax.ws.rs.WebApplicationException

import jetbrains.jetpass.api.IdItem
import jetbrains.jetpass.api.authority.User
import jetbrains.jetpass.api.authority.UserGroup
import jetbrains.jetpass.api.authority.details.UserDetails
import jetbrains.jetpass.api.authority.module.AuthModule
import jetbrains.jetpass.api.authority.module.Credentials
import jetbrains.jetpass.api.authority.module.LoginContext
import jetbrains.jetpass.auth.module.rest.client.api.ExternalAuthModule
import jetbrains.jetpass.client.BaseFilter
import jetbrains.jetpass.client.FieldPartial
import jetbrains.jetpass.client.accounts.AuthModuleClient
import jetbrains.jetpass.client.accounts.Partial
import jetbrains.jetpass.dao.api.authority.AuthModuleDAO
import jetbrains.jetpass.dao.remote.api.RemoteItemAccessor
import jetbrains.jetpass.dao.remote.api.RemoteNamedMutableDAO
import jetbrains.jetpass.dao.remote.api.util.ItemRemoteRelationEnd
import jetbrains.jetpass.rest.dto.AuthmoduleJSON
import jetbrains.jetpass.rest.dto.CredentialsJSON
import jetbrains.mps.webr.rpc.rest.json.common.runtime.Page

/**
 * The partial passed to the base class asks for each module's id and the ids of its aliases, so
 * fetched items carry only those fields unless a caller asks for more.
 */
class RemoteAuthModuleDAO(var client: AuthModuleClient) : RemoteNamedMutableDAO<AuthModule, AuthmoduleJSON, Partial.Authmodule>(Partial.authmodule(Partial.Authmodule.ID, Partial.Authmodule.ALIASES(Partial.Alias.ID))), AuthModuleDAO {

  /**
   * Entries are keyed by the DTO's exact runtime class, so each subclass needs its own entry, and
   * a class with no entry gives a null accessor.
   */
  val authModuleItemAccessor: MutableMap<Class<out AuthmoduleJSON>, RemoteItemAccessor<*, *>> = HashMap()

  override fun fetchPage(filter: BaseFilter<*>, partial: FieldPartial<Partial.Authmodule>): Page<AuthmoduleJSON> {
    return client.getAuthModulePage(filter, partial)
  }

  override fun resolve(module: AuthModule, username: String, password: String): UserDetails {
    // The id is read before the try so the error path can name the module the request was about.
    val moduleId = module.id
    try {
      // The username and password travel as a CredentialsJSON body, and the server returns the
      // matching UserDetails.
      val json = CredentialsJSON()
      json.username = username
      json.password = password
      return client.resolve(module.id, json, null)
    } catch (ex: WebApplicationException) {
      throw this.wrapClientException(ex, moduleId)
    }
  }

  override fun fetchItem(id: String, partial: FieldPartial<Partial.Authmodule>): AuthmoduleJSON? {
    return client.getAuthModule(id, partial)
  }

  override fun createPartial(fieldName: String): FieldPartial<Partial.Authmodule> {
    return Partial.authmodule(Partial.Authmodule(fieldName))
  }

  override fun doCreate(json: AuthmoduleJSON, partial: FieldPartial<Partial.Authmodule>): AuthmoduleJSON {
    return client.createAuthModule(json, partial)
  }

  override fun doUpdate(id: String, change: AuthmoduleJSON) {
    client.updateAuthModule(id, change)
  }

  override fun doDelete(id: String, successor: String?) {
    client.deleteAuthModule(id)
  }

  override fun toJSON(item: AuthModule): AuthmoduleJSON {
    return AuthmoduleJSON.wrap(item)
  }

  override fun newJSON(id: String): AuthmoduleJSON {
    val json = AuthmoduleJSON()
    json.id = id
    return json
  }

  override fun getItemAccessor(dto: AuthmoduleJSON): RemoteItemAccessor<AuthModule, AuthmoduleJSON>? {
    return authModuleItemAccessor[dto.javaClass] as RemoteItemAccessor<AuthModule, AuthmoduleJSON>?
  }

  override fun addAutoJoinGroup(module: AuthModule, userGroup: UserGroup) {
    // The owner end wraps this DAO and the group end wraps the remote user-group DAO, so each item
    // is checked against its own store.
    val ownerEnd = ItemRemoteRelationEnd(this, module)
    val groupEnd = ItemRemoteRelationEnd(remoteAPI.userGroupDAO, userGroup)

    // checkExists returns the id that is used in the sub-client URL, so the call cannot be made
    // before both items are confirmed.
    val ownerId = ownerEnd.checkExists()
    groupEnd.checkExists()
    val groupJSON = groupEnd.toJSON()
    val groupFieldsToResolve = groupEnd.dao.createPartial("id")
    val changedJSON: IdItem = try {
      // The add call asks only for the group id in its response, which is all that the resolve
      // step at the end needs.
      client.getAutojoingroupsClient(ownerId)
        .addAutoJoinGroup(groupJSON, Partial.userGroup(Partial.UserGroup.ID))
    } catch (ex: WebApplicationException) {
      throw ownerEnd.dao.wrapClientException(ex, ownerId)
    }
    // The sync runs only after the add succeeds, so a failed call leaves nothing to refresh.
    ownerEnd.dao.remoteAPI.syncNow()

    // The id from the server's response is resolved to the caller-side group item.
    groupEnd.resolve(changedJSON.id)
  }

  override fun removeAutoJoinGroup(module: AuthModule, userGroup: UserGroup) {
    val ownerEnd = ItemRemoteRelationEnd(this, module)
    val groupEnd = ItemRemoteRelationEnd(remoteAPI.userGroupDAO, userGroup)

    val ownerId = ownerEnd.checkExists()
    // The removal is addressed by group id alone, so no group body is sent.
    val groupId = groupEnd.checkExists()
    try {
      client.getAutojoingroupsClient(ownerId).removeAutoJoinGroup(
        groupId)
    } catch (ex: WebApplicationException) {
      throw ownerEnd.dao.wrapClientException(ex, ownerId)
    }
    // The sync runs only after a successful removal, for the same reason as the add.
    ownerEnd.dao.remoteAPI.syncNow()
  }

  override fun getByType(typeName: String): Nothing {
    throw UnsupportedOperationException()
  }

  override fun getByUrl(url: String): AuthModule? {
    // This is a linear scan of every item that compares only ExternalAuthModule instances, by
    // exact server URL equality, and returns the first match or null.
    return allItems.firstOrNull { it is ExternalAuthModule && url == it.serverUrl }
  }

  override fun login(username: String, password: String): User {
    return login(username, password, null)
  }

  /**
   * The optional client service id goes into a Basic login context, and only the user of the
   * returned details is handed back.
   */
  override fun login(username: String, password: String, clientServiceId: String?): User {
    val credentials = object : Credentials {
      override fun getContext(): LoginContext.Basic {
        return LoginContext.Basic(clientServiceId)
      }
    }
    return login(credentials).user
  }

  override fun login(credentials: Credentials): UserDetails {
    throw UnsupportedOperationException()
  }
}
