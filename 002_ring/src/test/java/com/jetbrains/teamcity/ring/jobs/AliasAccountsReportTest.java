package com.jetbrains.teamcity.ring.jobs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jetbrains.teamcity.ring.RingConstants;
import com.jetbrains.teamcity.ring.web.healthReports.aliasAccounts.AliasUsersReport;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jetbrains.buildServer.serverSide.healthStatus.HealthStatusItem;
import jetbrains.buildServer.serverSide.healthStatus.HealthStatusReport;
import jetbrains.buildServer.users.SUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;

import stubs.accounts.AccountsServer;
import stubs.host.HostUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * J21: after the accounts server merged an earlier account of alice into hers, the synchronization
 * keeps this server's user of that account as an alias; with its internal property on, the alias
 * users report lists both, and its page part makes the alias user the main one.
 */
public class AliasAccountsReportTest {
  private static final String OLD_ALICE_ID = "0a1d0a1d-0000-4000-8000-a11ce0000001";

  @Rule public final PluginFixture fixture = new PluginFixture();
  @Rule public final TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void listsAliasUsersAndMakesAliasMain() throws Exception {
    useAccountsServerWithAliceAlias();
    fixture.connect();
    // both accounts were linked by earlier runs
    final HostUser alice = fixture.host.getUserModel().createUserAccount(null, "alice");
    alice.setNameAndEmail("Alice Adams", "alice@example.com");
    alice.setUserProperties(Collections.singletonMap(RingConstants.RING_ID_PROPERTY, PluginFixture.ALICE_ID));
    final HostUser oldAlice = fixture.host.getUserModel().createUserAccount(null, "alice.old");
    oldAlice.setUserProperties(Collections.singletonMap(RingConstants.RING_ID_PROPERTY, OLD_ALICE_ID));
    fixture.host.getSynchronizerManager().getSynchronizers().get(0).syncNow();
    assertEquals(OLD_ALICE_ID + "@" + PluginFixture.ALICE_ID, oldAlice.getPropertyValue(RingConstants.RING_ID_PROPERTY));

    final AliasUsersReport report = fixture.host.getBean(AliasUsersReport.class);
    assertFalse("off without the internal property", fixture.host.collectHealthItems().containsKey(report));
    Files.write(new File(fixture.host.getConfigDir(), "internal.properties").toPath(),
                "teamcity.hubPlugin.aliasesHealthReport.enabled=true\n".getBytes(StandardCharsets.UTF_8));
    final Map<HealthStatusReport, List<HealthStatusItem>> items = fixture.host.collectHealthItems();
    assertEquals(1, items.get(report).size());
    final Map<String, Object> data = items.get(report).get(0).getAdditionalData();
    assertEquals(alice, data.get("originalMainUser"));
    assertEquals(Collections.singletonList(oldAlice), data.get("aliasUsers"));

    final MockHttpServletRequest makeMain = PluginFixture.request("POST", "/hubPlugin/aliasUserHealthItem.html", fixture.host.getAdmin());
    makeMain.addParameter("action", "makeMain");
    makeMain.addParameter("itemId", String.valueOf(oldAlice.getId()));
    assertEquals(200, fixture.serve(makeMain).response.getStatus());
    assertEquals(PluginFixture.ALICE_ID, oldAlice.getPropertyValue(RingConstants.RING_ID_PROPERTY));
    final SUser main = fixture.host.getUserModel().findUserById(oldAlice.getId());
    assertEquals(main, fixture.host.collectHealthItems().get(report).get(0).getAdditionalData().get("originalMainUser"));
  }

  /** The accounts server stand-in with its seed, where alice has the earlier id as an alias. */
  private void useAccountsServerWithAliceAlias() throws Exception {
    final ObjectMapper json = new ObjectMapper();
    final JsonNode seed;
    try (InputStream in = AccountsServer.class.getResourceAsStream("/stubs/accounts/seed.json")) {
      seed = json.readTree(in);
    }
    for (JsonNode user : seed.get("users")) {
      if (PluginFixture.ALICE_ID.equals(user.get("id").asText())) ((ObjectNode)user).putArray("aliasIds").add(OLD_ALICE_ID);
    }
    final File file = folder.newFile("seed.json");
    json.writeValue(file, seed);
    fixture.accounts.stop();
    fixture.accounts = new AccountsServer(0, file.toPath()).start();
  }
}
