/*
 * Splits a dashboard import list into batches, posts each batch through the client and merges the
 * per-batch results.
 */
package jetbrains.jetpass.dashboard.bulkimport.rest.client

import jetbrains.jetpass.rest.dto.DashboardImportListJSON
import jetbrains.jetpass.rest.dto.DashboardImportResultJSON

class DashboardExporterImpl(private val client: DashboardExportClient) : DashboardExporter {
    override fun exportDashboards(dashboards: DashboardImportListJSON, batchSize: Int?): DashboardImportResultJSON {
        val items = dashboards.items
        // A list with no items counts as a success without any request.
        if (items == null) {
            return DashboardImportResultJSON().apply {
                isSuccess =  true
            }
        }
        if (batchSize == null) {
            return client.exportDashboards(dashboards)
        }
        val results = mutableListOf<DashboardImportResultJSON>()
        var imported = 0
        do {
            // With 5 items and batchSize 2, the batches hold 2, 2 and 1 items. With 4 items, an
            // empty third batch is still sent.
            val batch = items.drop(imported).take(batchSize)
            val listJSON = DashboardImportListJSON().apply {
                this.items = batch
            }
            results += client.exportDashboards(listJSON)
            imported += batchSize
        } while (batch.size == batchSize)
        return DashboardImportResultJSON().apply {
            // A batch whose isSuccess is null counts as failed.
            isSuccess =  results.all { it.isSuccess == true }
            events = results.mapNotNull { it.events }.flatten()
            missing = results.mapNotNull { it.missing }.flatten().sortedBy { it.entityType }
        }
    }
}
