/*
 * Checks the alias flow end to end against the fixture's accounts server. Two host users are
 * linked to two remote accounts by setting their id property, the remote accounts are merged, and
 * one synchronizer run rewrites bob's link into the alias form. The alias users report is then
 * expected to be absent until internal.properties turns it on, after which it gives one item with
 * alice as the main user and bob as her alias. A POST with action makeMain to the health item's
 * page gives bob the plain main id, and the next report item names bob's user as the main one.
 */
package com.jetbrains.teamcity.ring.jobs;

import com.jetbrains.teamcity.ring.RingConstants;
import com.jetbrains.teamcity.ring.web.healthReports.aliasAccounts.AliasUsersReport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jetbrains.buildServer.serverSide.healthStatus.HealthStatusItem;
import jetbrains.buildServer.serverSide.healthStatus.HealthStatusReport;
import jetbrains.buildServer.users.SUser;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import stubs.host.HostUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * After the accounts server merged bob's account into alice's, the synchronization keeps this
 * server's user of bob's account as an alias; with its internal property on, the alias users
 * report lists both, and its page part makes the alias user the main one.
 */
public class AliasAccountsReportTest {
  @Rule public final PluginFixture fixture = new PluginFixture();

  @Test
  public void listsAliasUsersAndMakesAliasMain() throws Exception {
    fixture.connect();
    // both accounts were linked by earlier runs
    final HostUser alice = fixture.host.getUserModel().createUserAccount(null, "alice");
    alice.setNameAndEmail("Alice Adams", "alice@example.com");
    alice.setUserProperties(Collections.singletonMap(RingConstants.RING_ID_PROPERTY, PluginFixture.ALICE_ID));
    final HostUser bob = fixture.host.getUserModel().createUserAccount(null, "bob");
    bob.setUserProperties(Collections.singletonMap(RingConstants.RING_ID_PROPERTY, PluginFixture.BOB_ID));
    final UserJSON kept = new UserJSON(), merged = new UserJSON();
    kept.setId(PluginFixture.ALICE_ID);
    merged.setId(PluginFixture.BOB_ID);
    // kept holds alice's id and comes first, merged holds bob's id and comes second; the
    // assertions below expect bob's id to become the alias, with alice's as its main id.
    fixture.settings().getAccountsClient().getUserClient().merge(null, null, null, null, null, new UserJSON[]{kept, merged}, null);
    // syncNow runs in this thread, so the property check right after it already sees the rewritten
    // id.
    fixture.host.getSynchronizerManager().getSynchronizers().get(0).syncNow();
    // The alias form is the alias id, "@", then the main id, for example BOB_ID + "@" + ALICE_ID;
    // RingId splits this form back into its main and alias parts.
    assertEquals(PluginFixture.BOB_ID + "@" + PluginFixture.ALICE_ID, bob.getPropertyValue(RingConstants.RING_ID_PROPERTY));

    final AliasUsersReport report = fixture.host.getBean(AliasUsersReport.class);
    // The message states the expectation: without the internal property, the collected items hold
    // no entry for this report.
    assertFalse("off without the internal property", fixture.host.collectHealthItems().containsKey(report));
    // Files.write replaces the whole file; the next collection is expected to read the new flag
    // without any other step.
    Files.write(new File(fixture.host.getConfigDir(), "internal.properties").toPath(),
                "teamcity.hubPlugin.aliasesHealthReport.enabled=true\n".getBytes(StandardCharsets.UTF_8));
    final Map<HealthStatusReport, List<HealthStatusItem>> items = fixture.host.collectHealthItems();
    // One item is expected for the one main user, with every alias grouped under it.
    assertEquals(1, items.get(report).size());
    final Map<String, Object> data = items.get(report).get(0).getAdditionalData();
    assertEquals(alice, data.get("originalMainUser"));
    assertEquals(Collections.singletonList(bob), data.get("aliasUsers"));

    final MockHttpServletRequest makeMain = PluginFixture.request("POST", "/hubPlugin/aliasUserHealthItem.html", fixture.host.getAdmin());
    makeMain.addParameter("action", "makeMain");
    // itemId is the host id of the alias user who is to become the main one.
    makeMain.addParameter("itemId", String.valueOf(bob.getId()));
    assertEquals(200, fixture.serve(makeMain).response.getStatus());
    // After makeMain, bob's property holds ALICE_ID alone, with no alias part before an "@".
    assertEquals(PluginFixture.ALICE_ID, bob.getPropertyValue(RingConstants.RING_ID_PROPERTY));
    final SUser main = fixture.host.getUserModel().findUserById(bob.getId());
    // findUserById is looked up again by bob's id, and the report's first item must now name that
    // user as the original main user.
    assertEquals(main, fixture.host.collectHealthItems().get(report).get(0).getAdditionalData().get("originalMainUser"));
  }
}
