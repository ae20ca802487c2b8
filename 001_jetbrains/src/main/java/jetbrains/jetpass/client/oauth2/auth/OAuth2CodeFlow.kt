/*
 * Authorization-code variant of the auth flow. It sends response_type code plus an optional
 * access_type, and codeHandler prepares the follow-up token request against tokenURI, carrying
 * over this flow's client id, redirect URI and state.
 */
package jetbrains.jetpass.client.oauth2.auth

import com.intellij.hub.auth.request.AuthRequestParameter

import java.net.URI

import javax.ws.rs.client.Client
import javax.ws.rs.core.MultivaluedHashMap

import jetbrains.jetpass.client.oauth2.token.OAuth2CodeResponseFlow

class OAuth2CodeFlow private constructor(builder: Builder) : OAuth2AuthFlow(builder, "code") {

    private val tokenURI: URI = builder.tokenURI
    private val accessType: AuthRequestParameter.AccessType? = builder.accessType

    /**
     * Each read creates a fresh token-request builder and a new CodeHandler.
     */
    val codeHandler: CodeHandler
        get() {
            val codeResponseFlowBuilder = OAuth2CodeResponseFlow.Builder(client, tokenURI)
                .redirectUri(redirectUri)
                .clientId(clientServiceId)
            return CodeHandler(codeResponseFlowBuilder,
                authUri,
                state)
        }

    override fun buildParams(): MultivaluedHashMap<String, String> {
        val map = super.buildParams()

        // With no accessType set, null is passed; otherwise the enum name is sent in lower case.
        map.param("access_type", accessType?.name?.toLowerCase())

        return map
    }

    /**
     * tokenURI is required here because codeHandler later sends the code exchange to it.
     */
    class Builder(client: Client, authURI: URI, internal val tokenURI: URI) : OAuth2AuthFlow.Builder<Builder, OAuth2CodeFlow>(client, authURI) {
        internal var accessType: AuthRequestParameter.AccessType? = null

        fun accessType(accessType: AuthRequestParameter.AccessType): Builder {
            this.accessType = accessType
            return this
        }

        override fun build(): OAuth2CodeFlow {
            return OAuth2CodeFlow(this)
        }
    }
}
