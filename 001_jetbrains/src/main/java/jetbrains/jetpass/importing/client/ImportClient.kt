/*
 * Builds the import clients on top of an accounts client. They reuse its transport and token
 * holder and add "import" to its root path for user and group uploads.
 */
package jetbrains.jetpass.importing.client

import javax.ws.rs.client.Client
import javax.ws.rs.client.WebTarget

import jetbrains.jetpass.client.accounts.BaseAccountsClient

class ImportClient(val accountsClient: BaseAccountsClient) {
    val client: Client
        get() = accountsClient.client
    val rootResource: WebTarget
        get() = accountsClient.rootResource.path("import")

    /**
     * Each read of this getter builds a new client from the accounts client's current root
     * resource.
     */
    val usersImportClient: UsersImportClient
        get() = UsersImportClient(rootResource, accountsClient.tokenHolder)

    val usersGroupImportClient: UsersGroupImportClient
        get() = UsersGroupImportClient(rootResource, accountsClient.tokenHolder)
}
