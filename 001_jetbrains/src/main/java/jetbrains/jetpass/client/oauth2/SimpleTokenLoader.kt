/*
 * Fetches an OAuth2 access token by POSTing a form to a token endpoint. Client credentials go
 * either in an Authorization header or as client_id and client_secret form fields, depending on
 * the configured mode. A non-200 reply becomes an OAuth2TokenLoadException built from the JSON
 * error body. A 200 reply is parsed into token data whose expiry is an absolute epoch-millisecond
 * time.
 */
package jetbrains.jetpass.client.oauth2

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.intellij.hub.auth.basic.BasicAuthToken
import com.intellij.hub.auth.oauth2.consumer.OAuth2TokenLoadException
import com.intellij.hub.auth.oauth2.consumer.TokenLoader
import com.intellij.hub.auth.request.Header
import jetbrains.jetpass.client.oauth2.token.OAuth2TokenFlow
import jetbrains.jetpass.rest.dto.AccessTokenJSON
import jetbrains.jetpass.rest.dto.ErrorJSON
import javax.ws.rs.client.Entity
import javax.ws.rs.core.MediaType
import javax.ws.rs.core.MultivaluedMap
import javax.ws.rs.core.Response
import javax.ws.rs.client.WebTarget

class SimpleTokenLoader(private val tokenResource: WebTarget, private val params: MultivaluedMap<String, String>, private val clientAuth: OAuth2TokenFlow.ClientAuth) : TokenLoader {

    /**
     * Unknown JSON fields are ignored, so extra fields in the server's response don't make parsing
     * fail.
     */
    private val objectMapper: ObjectMapper = ObjectMapper().apply {
        disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
    }

    override fun loadAccessToken(auth: BasicAuthToken): TokenLoader.TokenData {
        val request = tokenResource.request(MediaType.APPLICATION_JSON_TYPE)
        when (clientAuth) {
            OAuth2TokenFlow.ClientAuth.HEADER -> {
                with(Header.authorization(auth)) {
                    request.header(name, value)
                }
            }
            OAuth2TokenFlow.ClientAuth.FORM -> {
                // These entries are written into the shared params map and remain there after the
                // call. Because putSingle replaces earlier values, repeated calls still leave one
                // entry per key.
                params.putSingle("client_id", auth.username)
                params.putSingle("client_secret", auth.password)
            }
            else -> {}
        }
        // The form logged here includes client_secret in FORM mode, but logRequest masks it.
        OAuth2Flow.logRequest(tokenResource.uri, params)
        // The time is taken before sending, so the expiry is counted from the start of the
        // request.
        val now = System.currentTimeMillis()
        val response = request.post(Entity.form(params), Response::class.java)
        val body = response.readEntity(String::class.java)
        if (Response.Status.OK.statusCode != response.status) {
            val error: ErrorJSON = try {
                objectMapper.readValue(body, ErrorJSON::class.java)
            } catch (e: Exception) {
                // If the body isn't parseable as ErrorJSON, the code reports "unknown_error" with
                // the HTTP status and the parser's message.
                throw OAuth2TokenLoadException("unknown_error", response.status, e.message, null, e)
            }
            throw OAuth2TokenLoadException(error.error, response.status, error.error_description, error.error_uri)
        }
        val token = objectMapper.readValue(body, AccessTokenJSON::class.java)
        val access_token = token.access_token
        val refresh_token = token.refresh_token
        // A missing expires_in defaults to 3600 seconds. For example, with now = 1,000,000 ms, the
        // expiry becomes 3600 × 1000 + 1,000,000 = 4,600,000 ms.
        val expires_in: Number = token.expires_in ?: 3600
        return TokenLoader.TokenData(access_token, refresh_token, expires_in.toLong() * 1000 + now)
    }
}
