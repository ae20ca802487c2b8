/*
 * Sends a user bundle to the "users" path under the given root and reads back an import report.
 * The request body and the accepted response type both use the configured media type, which
 * defaults to JSON.
 */
package jetbrains.jetpass.importing.client

import com.intellij.hub.auth.oauth2.consumer.TokenHolder

import javax.ws.rs.client.Entity
import javax.ws.rs.client.WebTarget
import javax.ws.rs.core.MediaType

import jetbrains.jetpass.client.BaseClient
import jetbrains.jetpass.importing.dto.json.ImportReportJSON
import jetbrains.jetpass.importing.dto.json.UserBundleJSON

class UsersImportClient @JvmOverloads constructor(rootResource: WebTarget, loader: TokenHolder<*>? = null, private val mediaType: MediaType = MediaType.APPLICATION_JSON_TYPE) : BaseClient(rootResource.path("users"), loader) {

    fun post(users: UserBundleJSON): ImportReportJSON = prepare(resource).accept(mediaType).post(Entity.entity(users, mediaType), ImportReportJSON::class.java)
}
