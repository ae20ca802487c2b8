/*
 * Requests tokens with the password grant, sending the username, password, optional access type
 * and scope gathered through the nested builder. The flow reads the builder's fields once, in its
 * constructor, so builder calls made after build() do not change a flow that is already built.
 */
package jetbrains.jetpass.client.oauth2.token

import com.intellij.hub.auth.request.AuthRequestParameter

import java.net.URI
import java.util.Locale

import javax.ws.rs.client.Client
import javax.ws.rs.core.MultivaluedHashMap

class OAuth2ResourceOwnerFlow private constructor(builder: Builder) : OAuth2TokenFlow(builder) {
  private val username = builder.username
  private val password = builder.password
  private val accessType = builder.accessType
  /**
   * Each read calls getTokenData() and returns that result's refresh token, with no caching as in
   * the code-response flow.
   */
  val refreshToken: String?
    get() = getTokenData().refreshToken

  override fun buildParams(): MultivaluedHashMap<String, String> {
    return MultivaluedHashMap<String, String>().apply {
      param("grant_type", "password")
      param("username", username)
      param("password", password)
      // Sends the access type constant's name in lower case using the default locale, or null when
      // no access type was set.
      param("access_type", accessType?.name?.lowercase(Locale.getDefault()))
      scope("scope", scope, encodedScope)
    }
  }

  class Builder(client: Client, tokenURI: URI) :
    OAuth2TokenFlow.Builder<Builder, OAuth2ResourceOwnerFlow>(client, tokenURI) {
    internal var username: String? = null
    internal var password: String? = null
    internal var accessType: AuthRequestParameter.AccessType? = null

    fun username(username: String): Builder {
      this.username = username
      return this
    }

    fun password(password: String): Builder {
      this.password = password
      return this
    }

    fun accessType(accessType: AuthRequestParameter.AccessType): Builder {
      this.accessType = accessType
      return this
    }

    override fun build(): OAuth2ResourceOwnerFlow {
      return OAuth2ResourceOwnerFlow(this)
    }
  }
}
