/*
 * Exposes service records, and the roles, resources, permissions, default roles, header-visible
 * groups and untrusted redirect URIs attached to them, through a remote REST client. The
 * base-class hooks (fetchPage, fetchItem, doCreate, doUpdate, doDelete and the role hooks) each
 * forward to one ServiceClient call. Child and link edits go through the addChild, addLink and
 * removeLink helpers, which pair this DAO with the matching remoteAPI DAO and a lambda that makes
 * the REST call. The methods that call the client directly turn a WebApplicationException into
 * wrapClientException's result and call remoteAPI.syncNow only after the call succeeds.
 */
package jetbrains.jetpass.dao.remote.api

import javax.ws.rs.WebApplicationException

import jetbrains.jetpass.api.HeaderItem
import jetbrains.jetpass.api.Service
import jetbrains.jetpass.api.UntrustedRedirectURI
import jetbrains.jetpass.api.authority.UserGroup
import jetbrains.jetpass.api.security.Permission
import jetbrains.jetpass.api.security.Resource
import jetbrains.jetpass.api.security.Role
import jetbrains.jetpass.client.BaseFilter
import jetbrains.jetpass.client.FieldPartial
import jetbrains.jetpass.client.accounts.Partial
import jetbrains.jetpass.client.accounts.ServiceClient
import jetbrains.jetpass.dao.api.DataAccessException
import jetbrains.jetpass.dao.api.ServiceDAO
import jetbrains.jetpass.dao.api.permissionCache.PermissionQuery
import jetbrains.jetpass.dao.remote.api.util.addChild
import jetbrains.jetpass.dao.remote.api.util.addLink
import jetbrains.jetpass.dao.remote.api.util.removeLink
import jetbrains.jetpass.rest.dto.PermissionJSON
import jetbrains.jetpass.rest.dto.ProjectRoleJSON
import jetbrains.jetpass.rest.dto.ResourceJSON
import jetbrains.jetpass.rest.dto.RoleJSON
import jetbrains.jetpass.rest.dto.ServiceJSON
import jetbrains.jetpass.rest.dto.SpaceRoleJSON
import jetbrains.jetpass.rest.dto.UntrustedRedirectURIJSON
import jetbrains.jetpass.rest.dto.UserGroupJSON
import jetbrains.jetpass.sequence.Sequence
import jetbrains.jetpass.sequence.impl.ListSequence
import jetbrains.mps.webr.rpc.rest.json.common.runtime.Page

/**
 * The base class is given a field partial naming the id, alias ids, project role ids and default
 * roles with their id, name, description and permissions.
 */
class RemoteServiceDAO(var client: ServiceClient) :
    RemoteAuthHolderNamedMutableDAO<Service, ServiceJSON, Partial.Service>(Partial.service(
      Partial.Service.ID,
      Partial.Service.ALIASES(Partial.Alias.ID),
      Partial.Service.PROJECT_ROLES(Partial.ProjectRole.ID),
      Partial.Service.DEFAULT_ROLES(Partial.Role.ID, Partial.Role.NAME, Partial.Role.DESCRIPTION, Partial.Role.PERMISSIONS()))), ServiceDAO {

  protected override fun fetchPage(filter: BaseFilter<*>, partial: FieldPartial<Partial.Service>): Page<ServiceJSON> {
    return client.getServicePage(filter, partial)
  }

  protected override fun fetchItem(id: String, partial: FieldPartial<Partial.Service>): ServiceJSON? {
    return client.getService(id, partial)
  }

  /**
   * The partial names just the one field given by fieldName.
   */
  override fun createPartial(fieldName: String): FieldPartial<Partial.Service> {
    return Partial.service(Partial.Service(fieldName))
  }

  protected override fun doCreate(json: ServiceJSON, partial: FieldPartial<Partial.Service>): ServiceJSON {
    return client.createService(json, partial)
  }

  protected override fun doUpdate(id: String, change: ServiceJSON) {
    client.updateService(id, change)
  }

  /**
   * Only the id reaches the client; successor is not used here.
   */
  protected override fun doDelete(id: String, successor: String?) {
    client.deleteService(id)
  }

  /**
   * The roles client is scoped by the service id, so roleId is removed from that service only.
   */
  protected override fun doDeleteRole(id: String, roleId: String) {
    client.getRolesClient(id).removeRole(roleId);
  }

  /**
   * The overload is chosen by JSON type: a SpaceRoleJSON goes to the roles client, while a
   * ProjectRoleJSON (next overload) goes to the project roles client.
   */
  protected override fun doCreateRole(id: String, roleJSON: SpaceRoleJSON, partial: FieldPartial<Partial.SpaceRole>): SpaceRoleJSON {
    return client.getRolesClient(id).addRole(roleJSON, partial)
  }

  protected override fun doCreateRole(id: String, roleJSON: ProjectRoleJSON, partial: FieldPartial<Partial.ProjectRole>): ProjectRoleJSON {
    return client.getProjectrolesClient(id).addProjectRole(roleJSON, partial)
  }

  /**
   * Permissions are answered by remoteAPI's permission cache for this service id, with the flag
   * passed as true.
   */
  override fun getPermissionQuery(authHolderId: String): PermissionQuery {
    return remoteAPI.permissionCache.service(authHolderId, true)
  }

  override fun toJSON(item: Service): ServiceJSON {
    return ServiceJSON.wrap(item)
  }

  /**
   * Only the id is set; every other field keeps the ServiceJSON default.
   */
  override fun newJSON(id: String): ServiceJSON {
    val json: ServiceJSON = ServiceJSON()
    json.id = id
    return json
  }

  @Throws(DataAccessException::class)
  override fun addResource(serviceId: String, resource: Resource): Resource {
    // addChild takes a new resource object, and the lambda makes the REST add. The lambda's
    // serviceId parameter shadows the method parameter.
    return addChild(this, serviceId, remoteAPI.resourceDAO, resource) { serviceId, resourceJSON: ResourceJSON, idPartial ->
      client.getResourcesClient(serviceId).addResource(resourceJSON, idPartial)
    }
  }

  @Throws(DataAccessException::class)
  override fun removeResource(serviceId: String, resourceId: String) {
    // The lambda receives the service and resource ids and removes the resource from that
    // service's resources client.
    removeLink(this, serviceId, remoteAPI.resourceDAO, resourceId) { serviceId, resourceId ->
      client.getResourcesClient(serviceId).removeResource(resourceId)
    }
  }

  @Throws(DataAccessException::class)
  override fun addPermission(serviceId: String, permission: Permission): Permission {
    // Same pattern as addResource, using the permission DAO and the per-service permissions
    // client.
    return addChild(this, serviceId, remoteAPI.permissionDAO, permission) { serviceId, permissionJSON: PermissionJSON, idPartial ->
      client.getPermissionsClient(serviceId).addPermission(permissionJSON, idPartial)
    }
  }

  @Throws(DataAccessException::class)
  override fun removePermission(serviceId: String, permissionId: String) {
    removeLink(this, serviceId, remoteAPI.permissionDAO, permissionId) { serviceId, permissionId ->
      client.getPermissionsClient(serviceId).removePermission(permissionId)
    }
  }

  /**
   * Because of the extra lookup lambda, first throws NoSuchElementException if the returned role
   * id is not among the service's default roles.
   */
  @Throws(DataAccessException::class)
  override fun addDefaultRole(serviceId: String, defaultRole: Role): Role {
    // the created role is looked up among the service's default roles
    return addChild(this, serviceId, remoteAPI.roleDAO, defaultRole, { resultRoleId: String ->
      getNotNull(serviceId).defaultRoles.first { it.id == resultRoleId }
    }) { serviceId, roleJSON: RoleJSON, idPartial ->
      client.getDefaultrolesClient(serviceId).addDefaultRole(roleJSON, idPartial)
    }
  }

  @Throws(DataAccessException::class)
  override fun removeDefaultRole(serviceId: String, defaultRoleId: String) {
    // The REST call is made directly rather than through removeLink, so the failure wrapping and
    // the sync are done here.
    try {
      client.getDefaultrolesClient(serviceId).removeDefaultRole(defaultRoleId)
    } catch (ex: WebApplicationException) {
      // Rethrowing here means syncNow is skipped when the REST call fails.
      throw wrapClientException(ex, serviceId)
    }
    remoteAPI.syncNow()
  }

  @Throws(DataAccessException::class)
  override fun addHeaderVisibleGroup(serviceId: String, groupId: String): UserGroup {
    // Unlike addChild, addLink takes the id of a group that already exists, not a new object.
    return addLink(this, serviceId, remoteAPI.userGroupDAO, groupId) { serviceId, groupJSON: UserGroupJSON, idPartial ->
      client.getHeadervisiblegroupsClient(serviceId).addHeaderVisibleGroup(groupJSON, idPartial)
    }
  }

  @Throws(DataAccessException::class)
  override fun removeHeaderVisibleGroup(serviceId: String, groupId: String) {
    // Unlinks the group from the service's header-visible groups by id.
    removeLink(this, serviceId, remoteAPI.userGroupDAO, groupId) { serviceId, groupId ->
      client.getHeadervisiblegroupsClient(serviceId).removeHeaderVisibleGroup(groupId)
    }
  }

  @Throws(DataAccessException::class)
  override fun getHeaderItems(): Sequence<HeaderItem> {
    try {
      // The request asks only for id, name, home URL and icon URL, so other header item fields are
      // not requested from the server.
      return ListSequence(client.header(Partial.headerItem(Partial.HeaderItem.ID, Partial.HeaderItem.NAME, Partial.HeaderItem.HOME_URL, Partial.HeaderItem.ICON_URL)))
    } catch (ex: WebApplicationException) {
      // No service is involved in this call, so null is passed as the id.
      throw wrapClientException(ex, null)
    }
  }

  /**
   * The service is first resolved, so the id sent is the one the DAO resolves rather than whatever
   * the argument carries. Both serviceId and redirectURI must be non-null, as the client requires.
   */
  override fun acceptUntrustedRedirectURI(service: Service, untrustedRedirectURI: UntrustedRedirectURI) {
    val serviceId: String = resolve(service).id
    val redirectURI: String = untrustedRedirectURI.redirectURI
    try {
      client.getUntrustedredirecturisClient(serviceId).accept(redirectURI)
    } catch (ex: WebApplicationException) {
      throw wrapClientException(ex, serviceId)
    }
    // The sync runs only after the accept call returns without an exception.
    remoteAPI.syncNow()
  }

  /**
   * Rejecting is done as a removal on the untrusted redirect URIs client, and the entry is
   * identified by its redirect URI string.
   */
  override fun rejectUntrustedRedirectURI(service: Service, untrustedRedirectURI: UntrustedRedirectURI) {
    val serviceId: String = resolve(service).id
    val redirectURI: String = untrustedRedirectURI.redirectURI
    try {
      client.getUntrustedredirecturisClient(serviceId).removeUntrustedRedirectURI(redirectURI)
    } catch (ex: WebApplicationException) {
      throw wrapClientException(ex, serviceId)
    }
    remoteAPI.syncNow()
  }

  /**
   * The service id is taken from the resolved service, as in the accept and reject methods.
   */
  override fun addUntrustedRedirectURI(service: Service, untrustedRedirectURI: UntrustedRedirectURI): UntrustedRedirectURI {
    val serviceId: String = resolve(service).id
    val urijson: UntrustedRedirectURIJSON
    try {
      val json: UntrustedRedirectURIJSON = UntrustedRedirectURIJSON(untrustedRedirectURI)
      // The response is limited to the redirect URI, the time it was tried and where it was tried
      // from.
      urijson = client.getUntrustedredirecturisClient(serviceId).addUntrustedRedirectURI(json, Partial.untrustedRedirectURI(Partial.UntrustedRedirectURI.REDIRECT_U_R_I, Partial.UntrustedRedirectURI.TRIED_AT, Partial.UntrustedRedirectURI.TRIED_FROM))
    } catch (ex: WebApplicationException) {
      throw wrapClientException(ex, serviceId)
    }
    // The sync happens before returning, and the value returned is the server's JSON, not the
    // argument passed in.
    remoteAPI.syncNow()
    return urijson
  }
}
