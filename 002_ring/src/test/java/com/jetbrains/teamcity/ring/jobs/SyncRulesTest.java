/*
 * Checks four synchronization rules, each run after connect(). The helpers trigger the host's
 * first synchronizer, set the ten sync options from four flags, and find host groups by the
 * accounts-server id stored in RING_ID_PROPERTY. One test turns creation off, one narrows both
 * filters, and one runs twice to show that the all-users group is linked only once. The last
 * shortens the sync period in the file, restarts the sign-in through the login configuration, and
 * waits for the alarm to import a user created later on the accounts server.
 */
package com.jetbrains.teamcity.ring.jobs;

import com.jetbrains.teamcity.ring.RingConstants;
import com.jetbrains.teamcity.ring.sync.accounts.export.AllUsersGroupExporter;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jetbrains.buildServer.groups.SUserGroup;

import org.jetbrains.annotations.Nullable;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import stubs.host.HostUserGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the synchronization: options that are off create nothing; the users and groups
 * filters select what is synchronized; the host's group of all users is linked to the accounts
 * server's root group once and never copied; the repeating alarm runs the synchronization again.
 */
public class SyncRulesTest {
  /**
   * Id of the accounts server's root group, which the host's all-users group is linked to;
   * SyncUsersAndGroupsTest uses it as well.
   */
  static final String ROOT_GROUP_ID = "5b1d9f3a-7c2e-4e4a-b6d8-0f2a4c6e8a31";

  @Rule public final PluginFixture fixture = new PluginFixture();

  @Before
  public void connect() throws Exception {
    fixture.connect();
  }

  @Test
  public void optionsOffCreateNothing() throws Exception {
    // Users and groups are synchronized but creation is off, so existing ones can be linked and
    // nothing new is created.
    setSyncOptions(true, false, true, false);
    syncNow();

    assertNull(fixture.host.getUserModel().findUserAccount(null, "alice"));
    assertNull(findGroup(fixture, PluginFixture.DEVELOPERS_ID));
    // Only the one group the host already had remains.
    assertEquals(1, fixture.host.getUserGroupManager().getGroups().size());
    // the run did happen: the host's own admin is linked to the accounts server's admin by username
    assertEquals("7d3f1b5a-9c8e-4a2b-b6d4-e0f2a4c6e891", fixture.host.getAdmin().getPropertyValue(RingConstants.RING_ID_PROPERTY));
  }

  @Test
  public void usersAndGroupsFiltersAreRespected() throws Exception {
    fixture.asAdmin(() -> {
      fixture.settings().setUsersFilters("login: alice", "name: Testers");
      return null;
    });
    setSyncOptions(true, true, true, true);
    syncNow();

    assertNotNull(fixture.host.getUserModel().findUserAccount(null, "alice"));
    assertNull(fixture.host.getUserModel().findUserAccount(null, "bob"));
    assertNotNull(findGroup(fixture, SyncUsersAndGroupsTest.TESTERS_ID));
    assertNull(findGroup(fixture, PluginFixture.DEVELOPERS_ID));
  }

  @Test
  public void allUsersGroupIsLinkedOnce() throws Exception {
    setSyncOptions(true, true, true, true);
    syncNow();
    // Group keys in host order; a second run must leave them identical, so no copy of the root
    // group can appear.
    final List<String> groupsAfterFirstRun = groupKeys();
    syncNow();

    assertEquals(groupsAfterFirstRun, groupKeys());
    final HostUserGroup allUsers = findGroup(fixture, ROOT_GROUP_ID);
    assertTrue(allUsers.isAllUsersGroup());
    assertEquals("All Users", allUsers.getName());
    assertEquals("Contains all users", allUsers.getDescription());
    // Exactly one host group may carry the root id; a copy would make this count 2.
    int linkedToRoot = 0;
    for (SUserGroup group : fixture.host.getUserGroupManager().getUserGroups()) {
      if (ROOT_GROUP_ID.equals(group.getPropertyValue(RingConstants.RING_ID_PROPERTY))) linkedToRoot++;
    }
    assertEquals(1, linkedToRoot);
    // The exporter returns null here because the link already exists.
    assertNull("already linked", fixture.host.getBean(AllUsersGroupExporter.class).exportAllUsersGroupIfNeeded());
  }

  @Test
  public void repeatingAlarmSynchronizesAgain() throws Exception {
    setSyncOptions(true, true, false, false);
    // Appending keeps the connection settings that connect() wrote and adds a 200 ms sync period.
    Files.write(new File(fixture.host.getConfigDir(), "hub-config.properties").toPath(),
                "teamcity.options.syncTimeout=200\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
    // the alarm takes the new period when the synchronization starts again: the accounts server's
    // sign-in is taken out of the login configuration and put back
    Files.write(new File(fixture.host.getConfigDir(), "_auth/hub.xml").toPath(), "<auth-modules/>\n".getBytes(StandardCharsets.UTF_8));
    fixture.host.getLoginConfiguration().reload();
    fixture.setForceHttpAuth(false);

    waitFor(() -> fixture.host.getUserModel().findUserAccount(null, "alice") != null);
    // A user created on the accounts server after the first run, through its REST API with an
    // admin bearer token, can reach the host only through a later run of the alarm.
    final HttpResponse<String> created = HttpClient.newHttpClient().send(
      HttpRequest.newBuilder(URI.create(fixture.accounts.url() + "/api/rest/users"))
                 .header("Authorization", "Bearer " + fixture.accessToken("admin", "admin"))
                 .header("Content-Type", "application/json")
                 .POST(HttpRequest.BodyPublishers.ofString("{\"login\": \"dave\", \"name\": \"Dave Davis\"}"))
                 .build(),
      HttpResponse.BodyHandlers.ofString());
    assertEquals(created.body(), 200, created.statusCode());
    waitFor(() -> fixture.host.getUserModel().findUserAccount(null, "dave") != null);
  }

  /**
   * Maps four flags onto the ten-argument setSyncOptions. The create flag drives both user and
   * group creation, the membership flag fills two slots, and every other argument is false.
   */
  private void setSyncOptions(boolean syncUsers, boolean create, boolean syncGroups, boolean membership) throws Exception {
    fixture.asAdmin(() -> {
      fixture.settings().setSyncOptions(syncUsers, create, false, syncGroups, create, false, membership, false, membership, false);
      return null;
    });
  }

  /**
   * Triggers the first registered synchronizer; the assertions that follow read its result
   * straight away.
   */
  private void syncNow() {
    fixture.host.getSynchronizerManager().getSynchronizers().get(0).syncNow();
  }

  private List<String> groupKeys() {
    final List<String> result = new ArrayList<String>();
    for (HostUserGroup group : fixture.host.getUserGroupManager().getGroups()) result.add(group.getKey());
    return result;
  }

  /** The host's group linked to the accounts server's group, null if none is. */
  @Nullable
  static HostUserGroup findGroup(PluginFixture fixture, String ringId) {
    for (HostUserGroup group : fixture.host.getUserGroupManager().getGroups()) {
      if (ringId.equals(group.getPropertyValue(RingConstants.RING_ID_PROPERTY))) return group;
    }
    return null;
  }

  /**
   * Polls every 50 ms for up to 10 seconds and throws an AssertionError on timeout; any exception
   * from the condition propagates.
   */
  static void waitFor(Callable<Boolean> condition) throws Exception {
    final long end = System.currentTimeMillis() + 10000;
    while (!condition.call()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting");
      Thread.sleep(50);
    }
  }
}
