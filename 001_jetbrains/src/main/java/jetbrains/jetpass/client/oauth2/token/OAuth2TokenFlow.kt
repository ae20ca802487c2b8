/*
 * Obtains OAuth2 access tokens from a token endpoint and caches one token across threads.
 * Subclasses supply the request parameters, and each load authenticates with the client ID and
 * secret in the chosen mode. getToken, getRawToken and getHeader all go through getTokenData,
 * which loads on first use and calls refresh once the cached token expires.
 */
package jetbrains.jetpass.client.oauth2.token

import com.intellij.hub.auth.basic.BasicAuthToken
import com.intellij.hub.auth.oauth2.consumer.OAuth2TokenLoadException
import com.intellij.hub.auth.oauth2.consumer.TokenHolder
import com.intellij.hub.auth.oauth2.consumer.TokenLoader
import com.intellij.hub.auth.oauth2.consumer.TokenLoader.TokenData
import com.intellij.hub.auth.oauth2.token.AccessToken
import com.intellij.hub.auth.request.Header

import java.net.URI
import java.util.concurrent.atomic.AtomicReference

import javax.ws.rs.client.Client
import javax.ws.rs.core.MultivaluedMap

import jetbrains.jetpass.client.oauth2.OAuth2Flow
import jetbrains.jetpass.client.oauth2.SimpleTokenLoader

abstract class OAuth2TokenFlow protected constructor(
  builder: Builder<*, *>
) : OAuth2Flow(builder), TokenHolder<AccessToken> {
  enum class ClientAuth { HEADER, FORM }

  protected val tokenURI: URI =
    builder.tokenURI
  private val clientSecret: String? =
    builder.clientSecret
  private val clientAuth: ClientAuth =
    builder.clientAuth

  private val cache: AtomicReference<TokenData> = AtomicReference()

  protected abstract fun buildParams(): MultivaluedMap<String, String>

  /**
   * A new loader, with freshly built parameters, is created on every access.
   */
  val loader: TokenLoader
      get() = SimpleTokenLoader(client.target(tokenURI), buildParams(), clientAuth)

  /**
   * Throws IllegalStateException, not OAuth2TokenLoadException, when the client ID or secret is
   * null.
   */
  private val basicAuthToken: BasicAuthToken
      get() = BasicAuthToken(
          clientServiceId ?: error("Client ID is undefined"),
          clientSecret ?: error("Client Secret is undefined")
      )

  @Throws(OAuth2TokenLoadException::class)
  override fun getToken(): AccessToken =
    getTokenData().accessToken

  /**
   * Trades a user's username and password for a token through a separate resource-owner flow with
   * this flow's settings; the result never enters this flow's cache.
   */
  @Throws(OAuth2TokenLoadException::class)
  override fun getToken(token: BasicAuthToken): TokenData =
    OAuth2ResourceOwnerFlow.Builder(client, tokenURI)
      .scope(*scope)
      .clientSecret(clientSecret)
      .clientId(clientServiceId)
      .clientAuth(clientAuth)
      .username(token.username)
      .password(token.password)
      .build()
      .getTokenData()

  @Throws(OAuth2TokenLoadException::class)
  fun getRawToken(): String = getTokenData().rawAccessToken

  protected fun <B : Builder<B, F>, F : OAuth2TokenFlow> appendSecret(
    builder: B
  ): B =
    builder.clientSecret(clientSecret).clientAuth(clientAuth)

  @Throws(OAuth2TokenLoadException::class)
  fun getTokenData(): TokenData {
    val current = cache.get()
    // Unexpired cached data returns at once; only a load or refresh reaches the compare-and-set
    // below.
    val token = when {
      current == null -> loader.loadAccessToken(basicAuthToken)
      !current.isExpired -> return current
      else -> refresh(current)
    }
    // Another thread changed the cache meanwhile; start over with its value
    return if (cache.compareAndSet(current, token)) {
      token
    } else {
      getTokenData()
    }
  }

  /**
   * By default the old data is ignored and a token is loaded as on first use.
   */
  protected open fun refresh(data: TokenData): TokenData =
    loader.loadAccessToken(basicAuthToken)

  @Throws(OAuth2TokenLoadException::class)
  override fun getHeader(): Header =
    Header.authorization(getToken())

  abstract class Builder<B : Builder<B, Flow>, Flow : OAuth2TokenFlow> protected constructor(
    client: Client,
    internal val tokenURI: URI
  ) : OAuth2Flow.Builder<B, Flow>(client) {


    internal var clientSecret: String? = null

    // Client credentials go in a header unless FORM is chosen.
    internal var clientAuth: ClientAuth = ClientAuth.HEADER

    @Suppress("UNCHECKED_CAST")
    fun clientSecret(serviceSecret: String?): B =
      apply { this.clientSecret = serviceSecret } as B

    @Suppress("UNCHECKED_CAST")
    fun clientAuth(clientAuth: ClientAuth): B =
      apply { this.clientAuth = clientAuth } as B

  }
}
