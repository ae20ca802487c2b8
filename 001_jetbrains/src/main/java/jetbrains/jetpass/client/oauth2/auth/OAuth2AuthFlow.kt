/*
 * Builds the authorization-request URI for OAuth2 flows that send the user to an authorization
 * endpoint. A subclass supplies its response_type and a Builder whose fluent setters store the
 * request options. The constructor copies those options into read-only properties, and each read
 * of authUri runs buildParams and joins the result onto authURI through queryParams. Subclasses
 * add parameters by overriding buildParams, calling super and putting more entries into the
 * returned map.
 */
package jetbrains.jetpass.client.oauth2.auth

import com.intellij.hub.auth.request.AuthRequestParameter

import java.net.URI

import javax.ws.rs.client.Client
import javax.ws.rs.core.MultivaluedHashMap

import jetbrains.jetpass.client.oauth2.OAuth2Flow

abstract class OAuth2AuthFlow protected constructor(builder: Builder<*, *>,
                                                     protected val responseType: String)
    : OAuth2Flow(builder) {

    /**
     * These values are read from the builder once, at construction, so later builder calls don't
     * change a flow that is already built.
     */
    protected val authURI: URI = builder.authURI
    protected val credentials: AuthRequestParameter.RequestCredentials = builder.credentialsRequest
    protected val approvalPrompt: String? = builder.approvalPromptValue
    protected val state: String? = builder.state
    protected val message: String? = builder.message
    protected val redirectUri: URI? = builder.redirectUri

    /**
     * Recomputed on every access; the URI is not cached.
     */
    val authUri: URI
        get() = queryParams(authURI, buildParams())

    protected open fun buildParams(): MultivaluedHashMap<String, String> {
        val map = MultivaluedHashMap<String, String>()

        map.param("response_type", responseType)
        map.param("client_id", clientServiceId)

        // scope and encodedScope come from OAuth2Flow and are both passed to the scope helper
        // under the single key scope.
        map.scope("scope", scope, encodedScope)

        map.param("message", message)
        map.param("redirect_uri", redirectUri?.toASCIIString())
        map.param("state", state)
        map.param("approval_prompt", approvalPrompt)

        // DEFAULT maps to null; any other constant is sent as its name in lower case.
        val credentialsValue = if (credentials == AuthRequestParameter.RequestCredentials.DEFAULT)
            null
        else
            credentials.name.toLowerCase()
        map.param("request_credentials", credentialsValue)

        return map
    }

    abstract class Builder<B, F>(client: Client, internal val authURI: URI)
        : OAuth2Flow.Builder<B, F>(client)
        where B : Builder<B, F>, F : OAuth2AuthFlow {

        internal var credentialsRequest = AuthRequestParameter.RequestCredentials.DEFAULT

        internal var approvalPromptValue: String? = null

        internal var state: String? = null

        internal var message: String? = null

        internal var redirectUri: URI? = null

        fun credentials(credentialsRequest: AuthRequestParameter.RequestCredentials): B {
            this.credentialsRequest = credentialsRequest
            // This unchecked cast is sound as long as each concrete builder passes itself as B, as
            // OAuth2CodeFlow.Builder does.
            return this as B
        }

        fun state(state: String?): B {
            this.state = state
            return this as B
        }

        fun message(message: String?): B {
            this.message = message
            return this as B
        }

        fun approval(approvalPromptValue: String?): B {
            // Matching ignores case: "FORCE" stores "force", while "always" or null stores null
            // and clears any earlier value.
            val value = approvalPromptValue?.toLowerCase()
            this.approvalPromptValue = when (value) {
                "auto" -> "auto"
                "force" -> "force"
                else -> null
            }
            return this as B
        }

        fun redirectUri(redirectUri: URI?): B {
            this.redirectUri = redirectUri
            return this as B
        }

        fun redirectUri(redirectUri: String?): B {
            // A malformed string makes URI.create throw IllegalArgumentException.
            this.redirectUri = if (redirectUri != null) URI.create(redirectUri) else null
            return this as B
        }
    }
}
