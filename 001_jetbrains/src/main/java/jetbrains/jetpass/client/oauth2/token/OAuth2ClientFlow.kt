/*
 * Builds the form parameters for a client-credentials token request, with only the grant type and
 * scope; the nested builder hands the client and token endpoint to the shared base flow.
 */
package jetbrains.jetpass.client.oauth2.token

import java.net.URI

import javax.ws.rs.client.Client
import javax.ws.rs.core.MultivaluedHashMap

class OAuth2ClientFlow private constructor(builder: Builder) : OAuth2TokenFlow(builder) {
  override fun buildParams(): MultivaluedHashMap<String, String> {
    return MultivaluedHashMap<String, String>().apply {
      param("grant_type", "client_credentials")
      scope("scope", scope, encodedScope)
    }
  }

  class Builder(client: Client, tokenURI: URI) : OAuth2TokenFlow.Builder<Builder, OAuth2ClientFlow>(client, tokenURI) {
    override fun build(): OAuth2ClientFlow {
      return OAuth2ClientFlow(this)
    }
  }
}
