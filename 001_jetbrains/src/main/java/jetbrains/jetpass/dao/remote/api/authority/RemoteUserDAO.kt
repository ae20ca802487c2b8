/*
 * Serves users from a remote server by turning each UserDAO call into calls on a UserClient and
 * mapping the JSON replies back to items. The base class handles paging, lookup, create, update
 * and delete through the fetch, do and JSON hooks at the end of the class. The action and relation
 * methods wrap one remote call each in remoteRead or remoteWrite. Each per-user action first
 * resolves the user, through getNotNull or a relation end's checkExists, before the remote call.
 * User create and remove events also refresh the root group's member list ahead of normal event
 * handling.
 */
package jetbrains.jetpass.dao.remote.api.authority

import jetbrains.jetpass.api.authority.Profile
import jetbrains.jetpass.api.authority.SshPublicKey
import jetbrains.jetpass.api.authority.User
import jetbrains.jetpass.api.authority.auth.ApprovedScope
import jetbrains.jetpass.api.authority.auth.PermanentToken
import jetbrains.jetpass.api.authority.auth.RefreshToken
import jetbrains.jetpass.api.authority.details.UserDetails
import jetbrains.jetpass.api.event.Event
import jetbrains.jetpass.api.settings.LicenseSettings
import jetbrains.jetpass.client.BaseFilter
import jetbrains.jetpass.client.FieldPartial
import jetbrains.jetpass.client.accounts.Partial
import jetbrains.jetpass.client.accounts.UserClient
import jetbrains.jetpass.dao.api.DataAccessException
import jetbrains.jetpass.dao.api.authority.UserDAO
import jetbrains.jetpass.dao.api.permissionCache.PermissionQuery
import jetbrains.jetpass.dao.remote.api.RemoteAuthHolderNamedMutableDAO
import jetbrains.jetpass.dao.remote.api.util.IdRemoteRelationEnd
import jetbrains.jetpass.dao.remote.api.util.ItemRemoteRelationEnd
import jetbrains.jetpass.dao.remote.api.util.remoteRead
import jetbrains.jetpass.dao.remote.api.util.remoteWrite
import jetbrains.jetpass.rest.dto.DetailsJSON
import jetbrains.jetpass.rest.dto.LicenseJSON
import jetbrains.jetpass.rest.dto.PermanentTokenJSON
import jetbrains.jetpass.rest.dto.ProfileJSON
import jetbrains.jetpass.rest.dto.ProjectRoleJSON
import jetbrains.jetpass.rest.dto.SpaceRoleJSON
import jetbrains.jetpass.rest.dto.SshPublicKeyJSON
import jetbrains.jetpass.rest.dto.UserJSON
import jetbrains.mps.webr.rpc.rest.json.common.runtime.Page

/**
 * The partial handed to the base class asks for the user's id, the ids of its aliases, groups and
 * project roles, and the profile.
 */
class RemoteUserDAO(client: UserClient):
  RemoteAuthHolderNamedMutableDAO<User, UserJSON, Partial.User>(
    Partial.user(
      Partial.User.ID,
      Partial.User.ALIASES(Partial.Alias.ID),
      Partial.User.GROUPS(Partial.UserGroup.ID),
      Partial.User.PROJECT_ROLES(Partial.ProjectRole.ID),
      Partial.User.PROFILE()
    )
  ),
  UserDAO {

  /**
   * Builds a partial that names one field, so createPartial("id") gives
   * Partial.user(Partial.User("id")).
   */
  override fun createPartial(fieldName: String): FieldPartial<Partial.User> = Partial.user(Partial.User(fieldName))

  //-------------------------------------------------------------------
  // Getters
  //-------------------------------------------------------------------

  override fun getGuest(): User = getNotNull(client.guest(Partial.user(Partial.User.ID)).id)

  /**
   * Permission lookups for a user go through the shared permission cache held by remoteAPI.
   */
  override fun getPermissionQuery(authHolderId: String): PermissionQuery =
    remoteAPI.permissionCache.user(authHolderId, true)

  //-------------------------------------------------------------------
  // Actions
  //-------------------------------------------------------------------

  @Throws(DataAccessException::class)
  override fun invite(email: String): User {
    // The server takes a list of addresses, so a one-element list is sent and the first reply is
    // kept; if the reply list is empty, first() throws NoSuchElementException.
    val invitedUser = remoteWrite {
      client.invite(listOf(email), null, Partial.user(Partial.User.ID)).first()
    }
    // Only the id was requested, so the full user is loaded again by that id.
    return getNotNull(invitedUser.id)
  }

  @Throws(DataAccessException::class)
  override fun merge(users: Iterable<User>, login: String?, name: String?, email: String?, jabber: String?, banned: Boolean?): User {
    // Each user to merge is wrapped through toJSON, giving one UserJSON per user, in the order the
    // iterable yields them.
    val usersJSON = users.map { toJSON(it) }.toTypedArray()
    // The merge reply carries only an id, and getNotNull turns that id into the resulting user.
    return getNotNull(remoteWrite { client.merge(login, name, email, jabber, banned, usersJSON, Partial.user(Partial.User.ID)) }.id)
  }

  @Throws(DataAccessException::class)
  override fun verifyContact(userId: String, profile: Profile): Profile {
    // The user is loaded before the remote call, and its profile is what this method returns.
    val user = getNotNull(userId)
    // This runs through remoteRead even though it is a verification request, and it asks for no
    // fields back.
    remoteRead { client.verifyContact(userId, ProfileJSON(profile), null) }
    return user.profile
  }

  @Throws(DataAccessException::class)
  override fun addSshPublicKey(userId: String, sshPublicKey: SshPublicKey): SshPublicKey {
    // The user lookup comes first, so an unknown user id is handled before the key is sent.
    getNotNull(userId)
    // Only the key data and the OpenSSH form are copied into a new JSON object; no other field of
    // the given key is sent.
    val keyJSON = SshPublicKeyJSON().also { it.data = sshPublicKey.data; it.openSshKey = sshPublicKey.openSshKey }
    return remoteWrite(userId) {
      // The reply is requested with its fingerprint and comment, which the server fills in.
      client.getSshpublickeysClient(userId).addSshPublicKey(keyJSON, Partial.sshPublicKey(Partial.SshPublicKey.FINGER_PRINT, Partial.SshPublicKey.COMMENT))
    }
  }

  @Throws(DataAccessException::class)
  override fun removeSshPublicKey(userId: String, fingerPrint: String) {
    getNotNull(userId)
    // The key is identified by its fingerprint, not by an id.
    remoteWrite(userId) { client.getSshpublickeysClient(userId).removeSshPublicKey(fingerPrint) }
  }

  @Throws(DataAccessException::class)
  override fun removeRefreshToken(user: User, refreshToken: RefreshToken) {
    getNotNull(user.id)
    // The token is removed by its id under the sub-client for the user's id.
    remoteWrite(user.id) { client.getRefreshtokensClient(user.id).removeRefreshToken(refreshToken.id) }
  }

  @Throws(DataAccessException::class)
  override fun removeApprovedScope(user: User, approvedScope: ApprovedScope) {
    getNotNull(user.id)
    // The approved scope is removed by its id under the sub-client for the user's id.
    remoteWrite(user.id) { client.getApprovedscopesClient(user.id).removeApprovedScope(approvedScope.id) }
  }

  override fun addPermanentToken(user: User, permanentToken: PermanentToken): PermanentToken {
    getNotNull(user.id)
    return remoteWrite(user.id) {
      // The reply asks for id, name, token value and creation time, so the caller gets the token
      // value back from the server.
      client.getPermanenttokensClient(user.id).addPermanentToken(PermanentTokenJSON.wrap(permanentToken), Partial.permanentToken(
        Partial.PermanentToken.ID, Partial.PermanentToken.NAME, Partial.PermanentToken.TOKEN, Partial.PermanentToken.CREATION_TIME
      ))
    }
  }

  override fun removePermanentToken(user: User, permanentToken: PermanentToken) {
    getNotNull(user.id)
    remoteWrite(user.id) { client.getPermanenttokensClient(user.id).removePermanentToken(permanentToken.id) }
  }

  //-------------------------------------------------------------------
  // Relations-related
  //-------------------------------------------------------------------

  @Throws(DataAccessException::class)
  override fun addUserDetails(userId: String, userDetails: UserDetails): UserDetails {
    // The user end is known only by id, while the details end holds a new item that does not exist
    // yet.
    val thisEnd = IdRemoteRelationEnd(this, userId)
    val childEnd = ItemRemoteRelationEnd(remoteAPI.userDetailsDAO, userDetails)
    // Only the user is checked for existence, because the details are created by this call.
    val parentId = thisEnd.checkExists()
    val childJSON = childEnd.toJSON()
    val childIdPartial = childEnd.dao.createPartial("id")

    return remoteWrite(parentId) {
      // The cast fails with ClassCastException if the details DAO produces any other JSON type.
      client.getUserdetailsClient(parentId).addUserDetail(childJSON as DetailsJSON, childIdPartial)
    }.let { childEnd.resolve(it.id!!) }
  }

  /**
   * Both the user and the details are checked to exist before anything is removed.
   */
  @Throws(DataAccessException::class)
  override fun removeUserDetails(userId: String, userDetailsId: String) {
    val thisEnd = IdRemoteRelationEnd(this, userId)
    val childEnd = IdRemoteRelationEnd(remoteAPI.userDetailsDAO, userDetailsId)
    val parentId = thisEnd.checkExists()
    val childId = childEnd.checkExists()

    remoteWrite(parentId) { client.getUserdetailsClient(parentId).removeUserDetail(childId) }
  }

  @Throws(DataAccessException::class)
  override fun addLicense(user: User, license: LicenseSettings): LicenseSettings {
    val thisEnd = ItemRemoteRelationEnd(this, user)
    val childEnd = ItemRemoteRelationEnd(remoteAPI.settingsDAO, license)
    val parentId = thisEnd.checkExists()
    // Unlike user details, the license must already exist, because it is attached here and not
    // created.
    childEnd.checkExists()
    val childJSON = childEnd.toJSON()

    return remoteWrite(parentId) {
      // The reply id is resolved through the settings DAO and cast to LicenseSettings; a null id
      // throws at the !! operator.
      client.getLicensesClient(parentId).addLicense(childJSON as LicenseJSON, Partial.license(Partial.License.ID))
    }.let { childEnd.resolve(it.id!!) as LicenseSettings }
  }

  @Throws(DataAccessException::class)
  override fun removeLicense(user: User, license: LicenseSettings) {
    val thisEnd = ItemRemoteRelationEnd(this, user)
    val childEnd = ItemRemoteRelationEnd(remoteAPI.settingsDAO, license)
    val parentId = thisEnd.checkExists()
    val childId = childEnd.checkExists()

    // Both ends are checked before the write, so neither id can be missing by then.
    remoteWrite(parentId) { client.getLicensesClient(parentId).removeLicense(childId) }
  }

  override fun newEvent(event: Event) {
    // Only CREATE and REMOVE get extra handling; every other event type goes straight to the base
    // handler.
    when (Event.Type.fromString(event.type)) {
      Event.Type.CREATE,
      Event.Type.REMOVE -> {
        // A user was added or removed, so the membership of the root group changed
        remoteAPI.userGroupDAO.refreshGroupUsers(remoteAPI.userGroupDAO.rootUserGroup.id)
      }
      else -> {}
    }
    // The root group refresh runs before the base class processes the event.
    super.newEvent(event)
  }

  //-------------------------------------------------------------------
  // Remote invocations
  //-------------------------------------------------------------------

  override fun fetchPage(filter: BaseFilter<*>, partial: FieldPartial<Partial.User>): Page<UserJSON> =
    client.getUserPage(filter, partial)

  /**
   * Returns null when the server has no user with this id.
   */
  override fun fetchItem(id: String, partial: FieldPartial<Partial.User>): UserJSON? =
    client.getUser(id, partial)

  override fun doCreate(json: UserJSON, partial: FieldPartial<Partial.User>): UserJSON =
    client.createUser(json, partial)

  /**
   * Sends only the change object; no fields are requested back.
   */
  override fun doUpdate(id: String, change: UserJSON): Unit { client.updateUser(id, change) }

  /**
   * The successor id is passed through unchanged and may be null.
   */
  override fun doDelete(id: String, successor: String?) { client.deleteUser(id, successor) }

  override fun toJSON(item: User): UserJSON = UserJSON.wrap(item)

  /**
   * Gives a JSON object that carries nothing but the id.
   */
  override fun newJSON(id: String): UserJSON = UserJSON().apply { this.id = id }

  /**
   * This overload goes through the roles client with space-role JSON, while the one below uses the
   * project roles client.
   */
  @Deprecated("User doCreateRole(id: String, roleJSON: ProjectRoleJSON, partial: FieldPartial<Partial.ProjectRole>) instead")
  override fun doCreateRole(id: String, roleJSON: SpaceRoleJSON, partial: FieldPartial<Partial.SpaceRole>): SpaceRoleJSON =
    client.getRolesClient(id).addRole(roleJSON, partial)

  override fun doCreateRole(id: String, roleJSON: ProjectRoleJSON, partial: FieldPartial<Partial.ProjectRole>): ProjectRoleJSON =
    client.getProjectrolesClient(id).addProjectRole(roleJSON, partial)

  /**
   * Removal goes through the roles client, the same sub-client as the deprecated space-role
   * overload.
   */
  override fun doDeleteRole(id: String, roleId: String): Unit =
    client.getRolesClient(id).removeRole(roleId)

  //-------------------------------------------------------------------
  // Attributes of the class
  //-------------------------------------------------------------------

  var client: UserClient = client
}
