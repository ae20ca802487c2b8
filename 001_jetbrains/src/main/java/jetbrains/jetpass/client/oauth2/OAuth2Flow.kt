/*
 * Holds the shared base for OAuth2 flows. A self-typed builder collects the HTTP client, client
 * id, and plain and pre-encoded scopes, and the flow copies them into arrays when it is
 * constructed. Companion helpers fill parameter maps while skipping null values and empty scope
 * strings. They also turn a parameter map into a request URI and log each request at debug level
 * with secret values masked.
 */
package jetbrains.jetpass.client.oauth2

import com.intellij.hub.auth.oauth2.token.ScopeUtil
import mu.KLogging
import java.net.URI
import javax.ws.rs.client.Client
import javax.ws.rs.core.MultivaluedMap
import javax.ws.rs.core.UriBuilder

abstract class OAuth2Flow protected constructor(builder: Builder<*, *>) {
    companion object : KLogging() {
        @JvmStatic
        fun logRequest(resource: URI, params: Map<String, List<String>>) {
            logger.debug {
                buildString {
                    append("Request to: $resource\n")
                    append("Params: {")
                    params.forEach { key, value ->
                        append("\n\t" + key + ":")
                        // Values under the password and client_secret keys print as asterisks.
                        // Every other key prints its value list as it is.
                        if (key != "password" && key != "client_secret") {
                            append(value)
                        } else {
                            append("********")
                        }
                    }
                    append("}")
                }
            }
        }

        internal fun MultivaluedMap<String, String>.param(key: String, value: String?) {
            if (value != null) {
                putSingle(key, value)
            }
        }

        /**
         * Each plain scope is run through ScopeUtil.encode, then joined with the already-encoded
         * scopes by single spaces. For example, one plain scope p and one encoded scope e give
         * "encode(p) e". If both arrays are empty, the key is not put.
         */
        internal fun MultivaluedMap<String, String>.scope(key: String, scope: Array<String>, encodedScopes: Array<String>) {
            val resultScopes = scope.asSequence().map(ScopeUtil::encode) + encodedScopes.asSequence()
            val scopeParamValue = resultScopes.joinToString(prefix = "", postfix = "", separator = " ")
            if (scopeParamValue.isNotEmpty()) {
                putSingle(key, scopeParamValue)
            }
        }

        /**
         * Adds the query params as `{pN}` template placeholders and passes the actual values
         * to [UriBuilder.build], so that the builder encodes each value itself.
         */
        internal fun queryParams(uri: URI, params: MultivaluedMap<String, String>): URI {
            logRequest(uri, params)
            val uriBuilder = UriBuilder.fromUri(uri)
            // Placeholders are numbered from 1 in the order their values are added. For example,
            // a=[x,y] followed by b=[z] yields a={p1}&a={p2}&b={p3} with values x, y, z, which
            // build fills positionally. Keys whose list is null or empty add nothing.
            val values = ArrayList<String>(params.size)
            for (paramName in params.keys) {
                val paramValues = params[paramName]
                if (paramValues?.isNotEmpty() == true) {
                    val placeholders = paramValues.map { paramValue ->
                        values.add(paramValue)
                        "{p${values.size}}"
                    }
                    uriBuilder.queryParam(paramName, *placeholders.toTypedArray())
                }
            }
            return uriBuilder.build(*values.toTypedArray())
        }
    }

    protected val client = builder.client
    val clientServiceId = builder.clientId
    /**
     * Both arrays are copied from the builder's sets at construction, so later builder calls don't
     * affect this flow. The sets are hash sets, so scope order follows hashing and not insertion
     * order.
     */
    protected val scope = builder.scope.toTypedArray()
    protected val encodedScope = builder.encodedScope.toTypedArray()

    abstract class Builder<T : Builder<T, F>, F : OAuth2Flow> protected constructor(internal val client: Client) {
        internal val scope = HashSet<String>(1)
        internal val encodedScope = HashSet<String>(1)
        internal var clientId: String? = null

        // Runs the body, then returns this builder cast to T. Each subclass must pass itself as T
        // so that the cast holds for fluent calls.
        protected fun chain(body: () -> Unit): T = body.let { body(); @Suppress("UNCHECKED_CAST") this as T }

        // Replaces every previously set plain scope. addScope appends instead and ignores null,
        // and duplicates collapse within the set.
        fun scope(vararg scope: String) = chain { this.scope.clear(); this.scope.addAll(scope) }

        fun addScope(scope: String?) = chain { if (scope != null) this.scope.add(scope) }

        fun addEncodedScope(scope: String?) = chain { if (scope != null) this.encodedScope.add(scope) }

        // Passing null clears any client id set earlier.
        fun clientId(clientId: String?) = chain { this.clientId = clientId }

        abstract fun build(): F
    }
}
