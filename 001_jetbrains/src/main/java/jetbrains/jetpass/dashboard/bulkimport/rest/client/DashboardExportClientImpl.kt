/*
 * Sends a dashboard import list as a single JSON POST to the dashboards/import path under the
 * accounts client's root resource, passes along its token holder, and returns the parsed import
 * result.
 */
package jetbrains.jetpass.dashboard.bulkimport.rest.client

import javax.ws.rs.client.Entity

import jetbrains.jetpass.client.BaseClient
import jetbrains.jetpass.client.accounts.BaseAccountsClient
import jetbrains.jetpass.rest.dto.DashboardImportListJSON
import jetbrains.jetpass.rest.dto.DashboardImportResultJSON

class DashboardExportClientImpl(accountsClient: BaseAccountsClient) : BaseClient(accountsClient.rootResource.path("dashboards").path("import"), accountsClient.tokenHolder), DashboardExportClient {
    override fun exportDashboards(dashboards: DashboardImportListJSON): DashboardImportResultJSON {
        return prepare(resource)
            .post(Entity.json(dashboards), DashboardImportResultJSON::class.java)
    }
}
