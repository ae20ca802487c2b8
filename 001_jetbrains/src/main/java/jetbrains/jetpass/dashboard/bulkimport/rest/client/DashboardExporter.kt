package jetbrains.jetpass.dashboard.bulkimport.rest.client

import jetbrains.jetpass.rest.dto.DashboardImportListJSON
import jetbrains.jetpass.rest.dto.DashboardImportResultJSON

/**
 * Imports dashboards, optionally splitting them into several bulk requests and merging the
 * results.
 */
interface DashboardExporter {
    /**
     * Returns report on dashboard import operation.
     *
     * @param batchSize max number of dashboards in one bulk request, if null then [dashboards] will be sent in one request.
     * @return
     * [DashboardImportResultJSON.isSuccess] is true if all [dashboards] have been imported successfully.
     * Call will not fail if one of the dashboards imports has failed.
     * Each import result is described in [DashboardEventJSON]
     *
     */
    fun exportDashboards(dashboards: DashboardImportListJSON, batchSize: Int? = null): DashboardImportResultJSON
}
