/*
 * Exchanges an authorization code and redirect URI for tokens, and keeps the refresh token so that
 * expired token data can be renewed. Renewal builds a fresh OAuth2RefreshTokenFlow from this
 * flow's client, token URI, client id and secret, and that flow's token data replaces the expired
 * data. The refreshToken getter and refresh() share the cached refresh token, which is volatile so
 * a value written by one thread is seen by others.
 */
package jetbrains.jetpass.client.oauth2.token

import com.intellij.hub.auth.oauth2.consumer.OAuth2TokenLoadException
import com.intellij.hub.auth.oauth2.consumer.TokenLoader
import com.intellij.hub.auth.oauth2.error.OAuthTokenErrorCode

import java.net.URI

import javax.ws.rs.client.Client
import javax.ws.rs.core.MultivaluedHashMap

class OAuth2CodeResponseFlow private constructor(builder: Builder) : OAuth2TokenFlow(builder) {
  private val code = builder.code
  private val redirectUri = builder.redirectUri
  /**
   * Recomputed on each read: a new refresh flow for the current refresh token, or null when no
   * refresh token is known.
   */
  val refreshTokenFlow: OAuth2RefreshTokenFlow?
    get() = createRefreshTokenFlow(refreshToken)
  val refreshToken: String?
    get() = findRefreshToken(getTokenData())
  // Most recently seen refresh token, kept once it has been obtained
  @Volatile
  private var cachedRefreshToken: String? = null

  override fun buildParams(): MultivaluedHashMap<String, String> {
    return MultivaluedHashMap<String, String>().apply {
      param("grant_type", "authorization_code")
      param("code", code)
      param("redirect_uri", redirectUri?.toASCIIString())
      scope("scope", scope, encodedScope)
    }
  }

  /**
   * Remembers the refresh token from the expired data before exchanging it, so later reads of
   * refreshToken return it; the cached one is used when the data has none. Throws INVALID_GRANT
   * when neither holds a refresh token or the exchange yields no token data.
   */
  override fun refresh(data: TokenLoader.TokenData): TokenLoader.TokenData {
    val currentRefreshToken = data.refreshToken ?: cachedRefreshToken
    if (currentRefreshToken != null) {
      cachedRefreshToken = currentRefreshToken
      // The !! cannot fail here, because createRefreshTokenFlow returns null only for a null
      // token, which the check above rules out.
      val refreshFlow = createRefreshTokenFlow(currentRefreshToken)!!
      val refreshTokenData = refreshFlow.getTokenData()
      if (refreshTokenData != null) {
        return refreshTokenData
      }
    }
    throw OAuth2TokenLoadException(
      OAuthTokenErrorCode.INVALID_GRANT.createError("Unable to refresh expired token")
    )
  }

  /**
   * Prefers the cached token over the one in currentData, so once a token is cached it keeps being
   * returned; a token from the data is cached only when none is cached yet.
   */
  private fun findRefreshToken(currentData: TokenLoader.TokenData): String? {
    var currentRefreshToken = cachedRefreshToken
    if (currentRefreshToken == null) {
      currentRefreshToken = currentData.refreshToken
      if (currentRefreshToken != null) {
        cachedRefreshToken = currentRefreshToken
      }
    }
    return currentRefreshToken
  }

  private fun createRefreshTokenFlow(refreshToken: String?): OAuth2RefreshTokenFlow? {
    return refreshToken?.let {
      // Reuses this flow's client, token URI and clientServiceId, and passes the builder through
      // appendSecret before setting the token.
      appendSecret(OAuth2RefreshTokenFlow.Builder(client, tokenURI)
        .clientId(clientServiceId))
        .token(it)
        .build()
    }
  }

  class Builder(client: Client, tokenURI: URI) :
    OAuth2TokenFlow.Builder<Builder, OAuth2CodeResponseFlow>(client, tokenURI) {
    internal var code: String? = null
    internal var redirectUri: URI? = null

    fun code(code: String?): Builder {
      this.code = code
      return this
    }

    fun redirectUri(redirectUri: URI?): Builder {
      this.redirectUri = redirectUri
      return this
    }

    fun redirectUri(redirectUri: String?): Builder {
      this.redirectUri = redirectUri?.let { URI.create(it) }
      return this
    }

    override fun build(): OAuth2CodeResponseFlow {
      return OAuth2CodeResponseFlow(this)
    }
  }
}
