/*
 * Sends three dashboards through the exporter in batches of two and checks the result's events and
 * missing entities. It then resends one dashboard with no batch size to see it updated. The whole
 * result reports failure when any item is refused, while the other dashboards are still created.
 * Event paths count from zero within each batch, so the third dashboard is items[0] of the second
 * batch.
 */
package jetbrains.jetpass.dashboard.bulkimport.rest.client;

import java.util.ArrayList;
import java.util.List;

import jetbrains.jetpass.client.AccountsTestBase;
import jetbrains.jetpass.rest.dto.DashboardImportEventJSON;
import jetbrains.jetpass.rest.dto.DashboardImportJSON;
import jetbrains.jetpass.rest.dto.DashboardImportListJSON;
import jetbrains.jetpass.rest.dto.DashboardImportMissingEntityJSON;
import jetbrains.jetpass.rest.dto.DashboardImportResultJSON;
import jetbrains.jetpass.rest.dto.DashboardPermissionImportJSON;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Dashboards sent in batches of two; one names a group that does not exist and is refused. */
public class DashboardImportJobTest extends AccountsTestBase {
  @Test
  public void importsDashboardsInBatchesAndReportsTheMissingGroup() {
    DashboardExporter exporter = new DashboardExporterImpl(new DashboardExportClientImpl(accounts));
    DashboardImportListJSON list = new DashboardImportListJSON();
    list.setItems(List.of(dashboard("d1", "Builds", ALICE_ID, null), dashboard("d2", "Tests", BOB_ID, "no-such-group"),
                          dashboard("d3", "Team", BOB_ID, null)));

    // With batch size 2, the first request carries the first two dashboards and the second carries
    // the third.
    DashboardImportResultJSON result = exporter.exportDashboards(list, 2);
    assertEquals(false, result.isSuccess());
    // Each event reads severity, path and message; the refused dashboard's path points at the
    // principal of its first permission.
    assertEquals(List.of("info items[0] Dashboard Builds created", "error items[1].permissions[0].principal No userGroup no-such-group",
                         "info items[0] Dashboard Team created"), events(result));
    List<String> missing = new ArrayList<>();
    for (DashboardImportMissingEntityJSON m : result.getMissing()) missing.add(m.getEntityType() + " " + m.getEntityId());
    assertEquals(List.of("userGroup no-such-group"), missing);

    list.setItems(List.of(dashboard("d1", "Builds", ALICE_ID, null)));
    // The batch size is null; d1 already exists from the first run, so it is reported as updated
    // instead of created.
    DashboardImportResultJSON again = exporter.exportDashboards(list, null);
    assertEquals(true, again.isSuccess());
    assertEquals(List.of("info items[0] Dashboard Builds updated"), events(again));
  }

  private static DashboardImportJSON dashboard(String id, String name, String owner, String group) {
    DashboardImportJSON d = new DashboardImportJSON();
    d.setId(id);
    d.setName(name);
    d.setOwner(owner);
    d.setJson("{\"widgets\": []}");
    // Only a non-null group adds a single read permission of type group; null leaves permissions
    // unset.
    if (group != null) {
      DashboardPermissionImportJSON permission = new DashboardPermissionImportJSON();
      permission.setPrincipal(group);
      permission.setType("group");
      permission.setPermission("read");
      d.setPermissions(List.of(permission));
    }
    return d;
  }

  private static List<String> events(DashboardImportResultJSON result) {
    List<String> out = new ArrayList<>();
    for (DashboardImportEventJSON e : result.getEvents()) out.add(e.getSeverity() + " " + e.getPath() + " " + e.getMessage());
    return out;
  }
}
