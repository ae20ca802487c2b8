/*
 * Requests new tokens with a refresh_token grant, sending the stored refresh token and the scope;
 * OAuth2CodeResponseFlow creates these flows when it renews expired token data.
 */
package jetbrains.jetpass.client.oauth2.token

import java.net.URI

import javax.ws.rs.client.Client
import javax.ws.rs.core.MultivaluedHashMap

class OAuth2RefreshTokenFlow private constructor(builder: Builder) : OAuth2TokenFlow(builder) {
  val refreshToken: String? = builder.token

  override fun buildParams(): MultivaluedHashMap<String, String> {
    return MultivaluedHashMap<String, String>().apply {
      param("grant_type", "refresh_token")
      param("refresh_token", refreshToken)
      scope("scope", scope, encodedScope)
    }
  }

  class Builder(client: Client, tokenURI: URI) :
    OAuth2TokenFlow.Builder<Builder, OAuth2RefreshTokenFlow>(client, tokenURI) {
    internal var token: String? = null

    /**
     * Takes a non-null token, but the field starts as null and stays null if this is never called
     * before build().
     */
    fun token(token: String): Builder {
      this.token = token
      return this
    }

    override fun build(): OAuth2RefreshTokenFlow {
      return OAuth2RefreshTokenFlow(this)
    }
  }
}
