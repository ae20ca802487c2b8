package jetbrains.jetpass.dao.api.metrics;

import jetbrains.jetpass.api.metrics.Metrics;
import jetbrains.jetpass.dao.api.DAO;

/**
 * @category DAO Interface
 */
public interface MetricsDAO extends DAO<Metrics> {

  /**
   * Asks the server to dump its diagnostics.
   */
  void dumpDiagnostics();
}
