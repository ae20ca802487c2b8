package jetbrains.jetpass.client.oauth2.auth

import java.net.URI

import jetbrains.jetpass.client.oauth2.token.OAuth2CodeResponseFlow
import jetbrains.jetpass.client.oauth2.token.OAuth2TokenFlow

class CodeHandler(
    private val builder: OAuth2CodeResponseFlow.Builder,
    val redirectUri: URI,
    state: String?
) {
    /**
     * The match check below compares with equals, so interning does not affect it.
     */
    val state: String? = state?.intern()

    /**
     * Exchanges an authorization code for a token.
     * @param clientSecret a client secret
     * @param code an authorization code
     * @param state the same value you specified in auth request;
     *          must match [CodeHandler.state] when that is set.
     * @param clientAuth client authentication method; if null, none is set explicitly.
     *          See [passing client credentials](http://tools.ietf.org/html/rfc6749#section-2.3.1)
     *          in RFC 6749 for more details.
     */
    @JvmOverloads
    fun exchange(clientSecret: String, code: String, state: String? = null, clientAuth: OAuth2TokenFlow.ClientAuth? = null): OAuth2CodeResponseFlow {
        // With no stored state any incoming value is accepted; once a state is stored, a null or
        // different incoming state throws before any token request is built.
        if (this.state != null && this.state != state)
            throw IllegalStateException("State doesn't match. Expected [${this.state}], but was [$state]")

        val builder = builder
            .code(code)
            .clientSecret(clientSecret)

        // A null clientAuth leaves the builder's own setting untouched instead of overwriting it.
        if (clientAuth != null)
            builder.clientAuth(clientAuth)

        return builder.build()
    }
}
