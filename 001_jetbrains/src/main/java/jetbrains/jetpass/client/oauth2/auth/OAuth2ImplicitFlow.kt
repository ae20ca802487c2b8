/*
 * Implicit-grant variant of the auth flow: it adds only response_type token, so its Builder needs
 * just the client and the authorization URI.
 */
package jetbrains.jetpass.client.oauth2.auth

import java.net.URI

import javax.ws.rs.client.Client

/**
 * OAuth2 implicit auth request.
 */
class OAuth2ImplicitFlow private constructor(builder: Builder) : OAuth2AuthFlow(builder, "token") {

    class Builder(client: Client, authURI: URI) : OAuth2AuthFlow.Builder<Builder, OAuth2ImplicitFlow>(client, authURI) {

        override fun build(): OAuth2ImplicitFlow {
            return OAuth2ImplicitFlow(this)
        }
    }
}
