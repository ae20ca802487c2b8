/*
 * Adapts a MetricClient to the RemoteDAO base for Metrics, so the base class drives reads by
 * calling fetchPage and fetchItem with a field partial, and each of these passes straight through
 * to the client. The default partial given to the base asks only for ID and SERVER_START_TIME.
 * toJSON wraps a domain item, and newJSON builds an empty DTO that carries just an id.
 */
package jetbrains.jetpass.dao.remote.api.metrics

import jetbrains.jetpass.api.metrics.Metrics
import jetbrains.jetpass.client.BaseFilter
import jetbrains.jetpass.client.FieldPartial
import jetbrains.jetpass.client.accounts.MetricClient
import jetbrains.jetpass.client.accounts.Partial
import jetbrains.jetpass.dao.api.metrics.MetricsDAO
import jetbrains.jetpass.dao.remote.api.RemoteDAO
import jetbrains.jetpass.rest.dto.MetricsJSON
import jetbrains.mps.webr.rpc.rest.json.common.runtime.Page

class RemoteMetricsDAO(client: MetricClient) : RemoteDAO<Metrics, MetricsJSON, Partial.Metrics>(Partial.metrics(Partial.Metrics.ID, Partial.Metrics.SERVER_START_TIME)), MetricsDAO {
  var client: MetricClient

  init {
    this.client = client
  }

  /**
   * Holds no local state and only forwards to the client.
   */
  override fun dumpDiagnostics(): kotlin.Unit {
    client.dumpDiagnostics()
  }

  open protected override fun fetchPage(filter: BaseFilter<*>, partial: FieldPartial<Partial.Metrics>): Page<MetricsJSON> {
    return client.getMetricPage(filter, partial)
  }

  open protected override fun fetchItem(id: String, partial: FieldPartial<Partial.Metrics>): MetricsJSON? {
    return client.getMetric(id, partial)
  }

  /**
   * Builds a partial that names a single field, taken from the string as given.
   */
  open public override fun createPartial(fieldName: String): FieldPartial<Partial.Metrics> {
    return Partial.metrics(Partial.Metrics(fieldName))
  }

  open public override fun toJSON(item: Metrics): MetricsJSON {
    return MetricsJSON.wrap(item)
  }

  open public override fun newJSON(id: String): MetricsJSON {
    var json = MetricsJSON()
    json.setId(id)
    return json
  }
}
