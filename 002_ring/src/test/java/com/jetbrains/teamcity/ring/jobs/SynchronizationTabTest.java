/*
 * Exercises the Synchronization tab's controllers as admin. The form post saves five options set
 * to true, and the trigger starts a run whose effects the test waits for by polling. Afterwards
 * the tab's model bean must report an idle state, the saved options, no errors and no users left
 * to export. Finally bob, a user created by that run, is refused the trigger with 403.
 */
package com.jetbrains.teamcity.ring.jobs;

import com.jetbrains.teamcity.ring.web.settings.RingSettingsSynchronizationBean;
import com.jetbrains.teamcity.ring.web.settings.RingSettingsSynchronizationTab;

import java.util.HashMap;
import java.util.Map;

import jetbrains.buildServer.users.SUser;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Synchronization tab saves the options its form posts, starts a synchronization on demand
 * and shows the state, the options and the export counts.
 */
public class SynchronizationTabTest {
  @Rule public final PluginFixture fixture = new PluginFixture();

  @Test
  public void savesOptionsTriggersSyncAndShowsState() throws Exception {
    fixture.connect();
    final SUser admin = fixture.host.getAdmin();
    final MockHttpServletRequest save = PluginFixture.request("POST", "/hubPlugin/updateSyncSettings.html", admin);
    // Options that are not posted, such as deleteUsers, come out false after saving.
    for (String option : new String[]{"syncUsers", "createUsers", "syncGroups", "createGroups", "assignUsers"}) {
      save.addParameter(option, "true");
    }
    assertEquals(200, fixture.serve(save).response.getStatus());

    assertEquals(200, fixture.serve(PluginFixture.request("POST", "/hubPlugin/triggerSync.html", admin)).response.getStatus());
    // The test waits for the run's effects by polling and does not assume they exist as soon as
    // the 200 arrives.
    SyncRulesTest.waitFor(() -> fixture.host.getUserModel().findUserAccount(null, "bob") != null);
    SyncRulesTest.waitFor(() -> SyncRulesTest.findGroup(fixture, PluginFixture.DEVELOPERS_ID) != null);

    final Map<String, Object> model = new HashMap<String, Object>();
    fixture.host.getBean(RingSettingsSynchronizationTab.class).fillModel(model, PluginFixture.request("GET", "/admin/admin.html", admin));
    final RingSettingsSynchronizationBean bean = (RingSettingsSynchronizationBean)model.get("ringSettingsBean");
    // Polls this bean until isIdle is true, so the state checks that follow see a finished run.
    SyncRulesTest.waitFor(bean::isIdle);
    assertEquals("idle", bean.getStateString());
    assertTrue(bean.getSyncOptions().isCreateGroups());
    assertFalse(bean.getSyncOptions().isDeleteUsers());
    assertFalse(bean.isHasErrors());
    assertEquals(0, bean.getExportInfoProvider().getUserToExportCount());

    final MockHttpServletRequest notAllowed = PluginFixture.request("POST", "/hubPlugin/triggerSync.html",
                                                                      fixture.host.getUserModel().findUserAccount(null, "bob"));
    assertEquals(403, fixture.serve(notAllowed).response.getStatus());
  }
}
