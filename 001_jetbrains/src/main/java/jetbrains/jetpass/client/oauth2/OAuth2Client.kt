/*
 * Wraps one JAX-RS client and up to five OAuth2 endpoint URIs, any of which may be null. Some
 * methods fetch data straight from an endpoint: the Hub scope, the public key and token info. The
 * others hand out builders for the grant flows, or use those builders to build a flow in one call.
 * The nested builder fills in the URIs, either all at once from a server URI or one at a time.
 * Every URI passes through checkURI where it is used, so a missing endpoint is only reported when
 * a method needs it, not when build() runs.
 */
package jetbrains.jetpass.client.oauth2

import com.intellij.hub.auth.AuthToken
import com.intellij.hub.auth.request.AuthRequestParameter
import com.intellij.hub.auth.request.AuthRequestParameter.AccessType
import com.intellij.hub.auth.request.Header
import com.intellij.hub.core.URIHelper
import java.net.URI
import javax.ws.rs.WebApplicationException
import javax.ws.rs.client.Client
import javax.ws.rs.client.ClientBuilder
import javax.ws.rs.core.UriBuilder
import jetbrains.jetpass.api.authority.auth.TokenInfo
import jetbrains.jetpass.client.hub.HubClient
import jetbrains.jetpass.client.oauth2.auth.OAuth2CodeFlow
import jetbrains.jetpass.client.oauth2.auth.OAuth2ImplicitFlow
import jetbrains.jetpass.client.oauth2.token.OAuth2ClientFlow
import jetbrains.jetpass.client.oauth2.token.OAuth2RefreshTokenFlow
import jetbrains.jetpass.client.oauth2.token.OAuth2ResourceOwnerFlow
import jetbrains.jetpass.client.oauth2.token.OAuth2TokenFlow
import jetbrains.jetpass.rest.dto.TokenInfoJSON

/**
 * Client for OAuth2 authorization server
 */
class OAuth2Client(private val client: Client,
                   private val authURI: URI?,
                   private val tokenURI: URI?,
                   private val hubScopeURI: URI?,
                   private val publicKeyURI: URI?,
                   private val tokenInfoURI: URI?) {

    /**
     * check throws IllegalStateException on null, so calling for example implicitFlow() on a
     * client built with only a token URI fails here rather than sending a request to a null
     * target.
     */
    private fun checkURI(uri: URI?): URI {
        check(uri != null)
        return uri!!
    }

    /**
     * Returns Hub scope
     */
    @Throws(WebApplicationException::class)
    fun getHubScope(): String {
        // Reads the response body as a plain string; with JAX-RS typed get, a status that is not
        // successful raises WebApplicationException instead of returning a body.
        return client.target(checkURI(hubScopeURI)).request().get(String::class.java)
    }

    /**
     * Returns public key information
     */
    @Throws(WebApplicationException::class)
    fun getPublicKey(): String {
        return client.target(checkURI(publicKeyURI)).request().get(String::class.java)
    }

    /**
     * Returns information about auth token
     */
    @Throws(WebApplicationException::class)
    fun getTokenInfo(token: AuthToken): TokenInfo {
        // The token is sent in the header built by Header.authorization, and the JSON body is read
        // into TokenInfoJSON, which the client can only do if a JSON provider is registered on it,
        // as the default from builder() does.
        val header = Header.authorization(token)
        return client.target(checkURI(tokenInfoURI)).
            request().
            header(header.name, header.value).
            get(TokenInfoJSON::class.java)
    }

    /**
     * Creates client credentials flow
     */
    fun clientFlow(): OAuth2ClientFlow.Builder {
        // Only the token endpoint is needed here; the builder gets the checked URI, so a later
        // build() cannot see a null.
        return OAuth2ClientFlow.Builder(client, checkURI(tokenURI))
    }

    /**
     * Creates client credentials flow
     */
    fun clientFlow(clientId: String,
                   clientSecret: String,
                   scope: List<String>,
                   clientAuth: OAuth2TokenFlow.ClientAuth = OAuth2TokenFlow.ClientAuth.HEADER): OAuth2ClientFlow {

        // The scope list is spread into the builder's varargs, and client authentication defaults
        // to HEADER when the caller gives none.
        return clientFlow().
                scope(*scope.toTypedArray()).
                clientId(clientId).
                clientSecret(clientSecret).
                clientAuth(clientAuth).
                build()
    }

    fun codeFlow(): OAuth2CodeFlow.Builder {
        // Both URIs are checked when the builder is created, so a client without either the auth
        // or the token endpoint cannot start a code flow.
        return OAuth2CodeFlow.Builder(client, checkURI(authURI), checkURI(tokenURI))
    }

    fun codeFlow(clientId: String,
                 redirectUri: URI,
                 scope: List<String>,
                 state: String?,
                 requestRefreshToken: Boolean = false,
                 credentialsRequest: AuthRequestParameter.RequestCredentials = AuthRequestParameter.RequestCredentials.DEFAULT,
                 forceApproval: Boolean = false,
                 message: String? = null): OAuth2CodeFlow
    {
        // requestRefreshToken=true maps to AccessType.OFFLINE and false maps to ONLINE.
        // forceApproval=true sends the approval value "force", and false passes null.
        return codeFlow().
            clientId(clientId).
            redirectUri(redirectUri).
            scope(*scope.toTypedArray()).
            state(state).
            accessType(if (requestRefreshToken) AccessType.OFFLINE else AccessType.ONLINE).
            credentials(credentialsRequest).
            approval(if (forceApproval)"force".toLowerCase() else null).
            message(message).
            build()
    }

    fun implicitFlow(): OAuth2ImplicitFlow.Builder {
        // Only the authorization endpoint is checked, since this flow builder is given no token
        // URI.
        return OAuth2ImplicitFlow.Builder(client, checkURI(authURI))
    }

    fun implicitFlow(clientId: String,
                     redirectUri: URI,
                     scope: List<String>,
                     state: String?,
                     credentialsRequest: AuthRequestParameter.RequestCredentials = AuthRequestParameter.RequestCredentials.DEFAULT,
                     forceApproval: Boolean = false,
                     message: String? = null): OAuth2ImplicitFlow
    {
        // Same as codeFlow, except that there is no access type, because this builder is never
        // given a refresh-token option.
        return implicitFlow().
            clientId(clientId).
            redirectUri(redirectUri).
            scope(*scope.toTypedArray()).
            state(state).
            credentials(credentialsRequest).
            approval(if (forceApproval)"force".toLowerCase() else null).
            message(message).
            build()
    }

    fun resourceOwnerFlow(): OAuth2ResourceOwnerFlow.Builder {
        // Needs the token endpoint only, as do the client and refresh-token flows.
        return OAuth2ResourceOwnerFlow.Builder(client, checkURI(tokenURI))
    }

    fun resourceOwnerFlow(clientId: String,
                          clientSecret: String,
                          username: String,
                          password: String,
                          scope: List<String>,
                          requestRefreshToken: Boolean = false,
                          clientAuth: OAuth2TokenFlow.ClientAuth = OAuth2TokenFlow.ClientAuth.HEADER): OAuth2ResourceOwnerFlow
    {
        // The user's password goes to the builder together with the client secret. OFFLINE access
        // is requested only when requestRefreshToken is true.
        return resourceOwnerFlow().
            clientId(clientId).
            clientSecret(clientSecret).
            username(username).
            password(password).
            scope(*scope.toTypedArray()).
            accessType(if (requestRefreshToken) AccessType.OFFLINE else AccessType.ONLINE).
            clientAuth(clientAuth).
            build()
    }

    fun refreshTokenFlow(): OAuth2RefreshTokenFlow.Builder {
        return OAuth2RefreshTokenFlow.Builder(client, checkURI(tokenURI))
    }

    fun refreshTokenFlow(refreshToken: String,
                         clientId: String,
                         clientSecret: String,
                         scope: List<String>,
                         clientAuth: OAuth2TokenFlow.ClientAuth = OAuth2TokenFlow.ClientAuth.HEADER): OAuth2RefreshTokenFlow
    {
        // The refresh token passed in is set through token(). No access type is set on this flow.
        return refreshTokenFlow().
            token(refreshToken).
            clientId(clientId).
            clientSecret(clientSecret).
            scope(*scope.toTypedArray()).
            clientAuth(clientAuth).
            build()
    }

    /**
     * All five URIs start as null, and build() does not check them, so any endpoint left unset
     * surfaces only through checkURI later.
     */
    class OAuth2ClientBuilder(val client: Client) {
        private var authURI: URI? = null
        private var tokenURI: URI? = null
        private var hubScopeURI: URI? = null
        private var publicKeyURI: URI? = null
        private var tokenInfoURI: URI? = null

        fun baseUrl(baseUri: String): OAuth2ClientBuilder {
            // URI.create throws IllegalArgumentException on a malformed string before any state
            // changes.
            return baseUrl(URI.create(baseUri))
        }

        fun baseUrl(baseUri: URI): OAuth2ClientBuilder {
            // Whatever URIHelper.toApiUri returns gets the path segments rest and oauth2 appended,
            // and the result goes to authServerURI, so all five endpoint URIs are overwritten.
            authServerURI(
                UriBuilder.
                    fromUri(URIHelper.toApiUri(baseUri)).
                    path("rest").
                    path("oauth2").
                    build()
            )
            return this
        }

        fun authServerURI(authServerURI: String): OAuth2ClientBuilder {
            return authServerURI(URI.create(authServerURI))
        }

        fun authServerURI(authServerURI: URI): OAuth2ClientBuilder {
            // Each endpoint is the server URI plus one OAuth2Path segment. Setters such as
            // tokenURI only take effect if called after this method, because this overwrites every
            // field. hubScopeURI and publicKeyURI can be set only here.
            this.authURI = client.target(authServerURI).path(OAuth2Path.AUTH.path).uri
            this.tokenURI = client.target(authServerURI).path(OAuth2Path.TOKEN.path).uri
            this.hubScopeURI = client.target(authServerURI).path(OAuth2Path.HUB_SCOPE.path).uri
            this.publicKeyURI = client.target(authServerURI).path(OAuth2Path.PUBLIC_KEY.path).uri
            this.tokenInfoURI = client.target(authServerURI).path(OAuth2Path.TOKEN_INFO.path).uri
            return this
        }

        fun authURI(authURI: String): OAuth2ClientBuilder {
            // Replaces only the auth endpoint, leaving the other four as they were.
            this.authURI = URI.create(authURI)
            return this
        }

        fun authURI(authURI: URI): OAuth2ClientBuilder {
            this.authURI = authURI
            return this
        }

        fun tokenURI(tokenURI: String): OAuth2ClientBuilder {
            this.tokenURI = URI.create(tokenURI)
            return this
        }

        fun tokenURI(tokenURI: URI): OAuth2ClientBuilder {
            this.tokenURI = tokenURI
            return this
        }

        fun tokenInfoURI(tokenInfoURI: String): OAuth2ClientBuilder {
            this.tokenInfoURI = URI.create(tokenInfoURI)
            return this
        }

        fun tokenInfoURI(tokenInfoURI: URI): OAuth2ClientBuilder {
            this.tokenInfoURI = tokenInfoURI
            return this
        }

        fun build(): OAuth2Client {
            // Passes the URIs as they stand, nulls included, and the Client object is shared with
            // the resulting OAuth2Client.
            return OAuth2Client(client, authURI, tokenURI, hubScopeURI, publicKeyURI, tokenInfoURI)
        }
    }

    companion object {

        /**
         * With no argument a new JAX-RS client is created per builder, reading JSON as HubClient's
         * clients do; JvmOverloads gives Java callers that no-argument overload.
         */
        @JvmStatic @JvmOverloads fun builder(client: Client = ClientBuilder.newClient().register(HubClient.HubClientBuilder.JacksonProvider::class.java)): OAuth2ClientBuilder {
            // Each call returns a fresh builder with its own URI fields, but two builders given
            // the same Client share it.
            return OAuth2ClientBuilder(client)
        }
    }
}
