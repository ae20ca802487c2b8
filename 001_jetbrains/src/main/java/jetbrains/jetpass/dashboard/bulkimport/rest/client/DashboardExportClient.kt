package jetbrains.jetpass.dashboard.bulkimport.rest.client

import jetbrains.jetpass.rest.dto.DashboardImportListJSON
import jetbrains.jetpass.rest.dto.DashboardImportResultJSON

/**
 * Sends a whole dashboard list to the import endpoint in a single request, with no batching.
 */
interface DashboardExportClient {
    /**
     * Returns report on dashboard import operation.
     *
     * @param dashboards a list of dashboards to import.
     * @return contain a list of import events with error message, or missing entities, for unsuccessfully imported dashboards.
     */
    fun exportDashboards(dashboards: DashboardImportListJSON): DashboardImportResultJSON
}
