/*
 * Sends a group bundle as JSON to the "groups" path under the given root and reads the response as
 * an import report.
 */
package jetbrains.jetpass.importing.client

import com.intellij.hub.auth.oauth2.consumer.TokenHolder

import javax.ws.rs.client.Entity
import javax.ws.rs.client.WebTarget

import jetbrains.jetpass.client.BaseClient
import jetbrains.jetpass.importing.dto.json.ImportReportJSON
import jetbrains.jetpass.importing.dto.json.UserGroupBundleJSON

class UsersGroupImportClient @JvmOverloads constructor(rootResource: WebTarget, tokenHolder: TokenHolder<*>? = null) : BaseClient(rootResource.path("groups"), tokenHolder) {

    /**
     * Entity.json marks the request body as JSON, and JAX-RS reads the response into
     * ImportReportJSON.
     */
    fun post(groups: UserGroupBundleJSON): ImportReportJSON = prepare(resource).post(Entity.json(groups), ImportReportJSON::class.java)
}
