/*
 * Serves user details from a remote REST service. The base mutable DAO calls the fetch, create,
 * update and delete hooks here, each forwarded to the UserDetailClient, while toJSON and newJSON
 * build the DTOs. getDetails reaches a user's details through the remote user DAO. revoke resolves
 * the given details to their stored id before calling the client and wraps any client failure.
 */
package jetbrains.jetpass.dao.remote.api.authority

import javax.ws.rs.WebApplicationException

import jetbrains.jetpass.api.authority.User
import jetbrains.jetpass.api.authority.details.UserDetails
import jetbrains.jetpass.client.BaseFilter
import jetbrains.jetpass.client.FieldPartial
import jetbrains.jetpass.client.accounts.Partial
import jetbrains.jetpass.client.accounts.UserDetailClient
import jetbrains.jetpass.dao.api.authority.UserDetailsDAO
import jetbrains.jetpass.dao.remote.api.RemoteItemAccessor
import jetbrains.jetpass.dao.remote.api.RemoteMutableDAO
import jetbrains.jetpass.rest.dto.DetailsJSON
import jetbrains.jetpass.sequence.Sequence
import jetbrains.jetpass.sequence.impl.ListSequence
import jetbrains.mps.webr.rpc.rest.json.common.runtime.Page

/**
 * The partial passed to the base class fetches only the id of each details item by default.
 */
class RemoteUserDetailsDAO(var client: UserDetailClient) : RemoteMutableDAO<UserDetails, DetailsJSON, Partial.Details>(Partial.details(Partial.Details.ID)), UserDetailsDAO {
  /**
   * Lookups use the DTO's exact runtime class, so a subclass with no entry of its own gives a null
   * accessor.
   */
  val detailsRemoteItemAccessor: MutableMap<Class<out DetailsJSON>, RemoteItemAccessor<*, *>> = HashMap()

  override fun fetchPage(filter: BaseFilter<*>, partial: FieldPartial<Partial.Details>): Page<DetailsJSON> {
    return client.getUserDetailPage(filter, partial)
  }

  override fun fetchItem(id: String, partial: FieldPartial<Partial.Details>): DetailsJSON? {
    return client.getUserDetail(id, partial)
  }

  override fun createPartial(fieldName: String): FieldPartial<Partial.Details> {
    return Partial.details(Partial.Details(fieldName))
  }

  override fun doCreate(json: DetailsJSON, partial: FieldPartial<Partial.Details>): DetailsJSON {
    return client.createUserDetail(json, partial)
  }

  override fun doUpdate(id: String, change: DetailsJSON) {
    client.updateUserDetail(id, change)
  }

  override fun doDelete(id: String, successor: String?) {
    client.deleteUserDetail(id)
  }

  override fun toJSON(item: UserDetails): DetailsJSON {

    return DetailsJSON.wrap(item)
  }

  override fun newJSON(id: String): DetailsJSON {
    val json = DetailsJSON()
    json.id = id
    return json
  }

  @Deprecated("Use user.getDetails() instead")
  override fun getDetails(user: User): Sequence<UserDetails> {
    // The user is resolved through the user DAO first, and its details list is then wrapped as a
    // sequence.
    return ListSequence.fromIterable(remoteAPI.userDAO.resolve(user).details)
  }

  override fun getItemAccessor(dto: DetailsJSON): RemoteItemAccessor<UserDetails, DetailsJSON>? {
    return detailsRemoteItemAccessor[dto.javaClass] as RemoteItemAccessor<UserDetails, DetailsJSON>?
  }

  override fun revoke(details: UserDetails) {
    // Resolving first means the id sent is the one this DAO holds for the item.
    val detailsId = resolve(details).id
    try {
      client.revoke(detailsId)
    } catch (ex: WebApplicationException) {
      // wrapClientException receives null here instead of the details id.
      throw this.wrapClientException(ex, null)
    }
  }
}
