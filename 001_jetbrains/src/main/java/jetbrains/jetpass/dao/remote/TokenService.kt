/*
 * Checks OAuth request headers through the remote API's request validator and answers permission
 * questions for whoever a token belongs to. hasPermission turns the token into a user id and a
 * client id, or into the guest user's id when the token is empty and guest mode is on. It builds a
 * PermissionQuery from that pair and resolves the target id as a resource first and as a project
 * otherwise. An InvalidTokenException during this path yields false instead of propagating.
 */
package jetbrains.jetpass.dao.remote

import com.intellij.hub.auth.InvalidTokenException
import com.intellij.hub.auth.oauth2.token.AccessToken

import jetbrains.jetpass.api.authority.auth.TokenInfo
import jetbrains.jetpass.api.security.Resource
import jetbrains.jetpass.dao.api.authority.AuthorityHolderDAO
import jetbrains.jetpass.dao.remote.api.RemoteAPI

class TokenService(private val treatEmptyTokenAsGuest: Boolean,
                   private val api: RemoteAPI) {

  /**
   * @deprecated User [checkTokenInfo] instead, it supports permanent tokens
   */
  @Deprecated("User checkTokenInfo() instead, it supports permanent tokens", ReplaceWith("checkTokenInfo(header)"))
  @Throws(InvalidTokenException::class)
  fun checkToken(header: String?): AccessToken {
    return api.client.oAuthRequestValidator.getAccessToken(header)
  }

  @Throws(InvalidTokenException::class)
  fun checkTokenInfo(header: String?): TokenInfo {
    return api.client.oAuthRequestValidator.getTokenInfo(header)
  }

  fun hasPermission(token: String?, permissionId: String, resourceOrProjectId: String): Boolean {
    try {
      // A non-empty token, or any token while guest mode is off (including null or ""), is passed
      // to checkTokenInfo; only an empty or null token with treatEmptyTokenAsGuest true becomes
      // the guest pair, e.g. "" with the flag on gives (guestId, null).
      val query = if (token?.isEmpty() == false || !treatEmptyTokenAsGuest) {
        checkTokenInfo(token).run { user to client}
      } else {
        api.userDAO.guest.id to null
      }.run {
        buildQuery(first, second)
      }
      return query.hasPermission(permissionId, resourceOrProjectId)
    } catch (e: InvalidTokenException) {
      return false
    }
  }

  /**
   * The user id takes precedence over the service id, so (null, "svc") checks the service DAO,
   * while (null, null) yields a query that always denies.
   */
  private fun buildQuery(userId: String?, serviceId: String?): PermissionQuery {
    return when {
      userId != null -> PermissionQuery.DAO(userId, api, api.userDAO)
      serviceId != null -> PermissionQuery.DAO(serviceId, api, api.serviceDAO)
      else -> PermissionQuery.False()
    }
  }

  private sealed class PermissionQuery {
    abstract fun hasPermission(permissionId: String, resourceOrProjectId: String): Boolean

    class False : PermissionQuery() {
      override fun hasPermission(permissionId: String, resourceOrProjectId: String): Boolean = false
    }

    class DAO(private val authHolderId: String,
              private val api: RemoteAPI,
              private val dao: AuthorityHolderDAO<*>) : PermissionQuery() {
      /**
       * The id is looked up as a resource first and falls back to a project lookup only when no
       * resource with that id exists.
       */
      override fun hasPermission(permissionId: String, resourceOrProjectId: String): Boolean {
        val resource = api.resourceDAO[resourceOrProjectId]
        return if (resource != null) {
          dao.hasPermission(authHolderId, api.permissionDAO[permissionId], resource)
        } else {
          dao.hasPermission(authHolderId, api.permissionDAO[permissionId], api.projectDAO[resourceOrProjectId])
        }
      }
    }
  }
}
