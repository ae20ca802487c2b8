/*
 * Turns on user and group creation and memberships, runs the host's first synchronizer once, then
 * checks the result. Each imported user and group carries its accounts-server id in
 * RING_ID_PROPERTY, and the banned user carol is not imported. Members are attached directly, and
 * Testers becomes a direct subgroup of Developers. The host's existing ALL_USERS_GROUP is linked
 * to the root group's id.
 */
package com.jetbrains.teamcity.ring.jobs;

import com.jetbrains.teamcity.ring.RingConstants;

import jetbrains.buildServer.groups.SUserGroup;
import jetbrains.buildServer.users.SUser;

import org.junit.Rule;
import org.junit.Test;

import stubs.host.HostUserGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The host's synchronizer runs the plug-in's fetcher; the accounts server's users and groups
 * appear in the host, linked by their ids, with their members and subgroups.
 */
public class SyncUsersAndGroupsTest {
  /**
   * Accounts-server id of the Testers group, which SyncRulesTest also uses to find it.
   */
  static final String TESTERS_ID = "c4b2a0e8-6d4f-4c2a-9e8c-7a5b3d1f0e51";

  @Rule public final PluginFixture fixture = new PluginFixture();

  @Test
  public void usersAndGroupsAppearLinkedByTheirIds() throws Exception {
    fixture.connect();
    fixture.asAdmin(() -> {
      // Same argument layout as SyncRulesTest.setSyncOptions with all four flags on.
      fixture.settings().setSyncOptions(true, true, false, true, true, false, true, false, true, false);
      return null;
    });

    fixture.host.getSynchronizerManager().getSynchronizers().get(0).syncNow();

    final SUser alice = fixture.host.getUserModel().findUserAccount(null, "alice");
    assertEquals(PluginFixture.ALICE_ID, alice.getPropertyValue(RingConstants.RING_ID_PROPERTY));
    assertEquals("alice@example.com", alice.getEmail());
    final SUser bob = fixture.host.getUserModel().findUserAccount(null, "bob");
    assertEquals(PluginFixture.BOB_ID, bob.getPropertyValue(RingConstants.RING_ID_PROPERTY));
    assertNull("banned", fixture.host.getUserModel().findUserAccount(null, "carol"));

    final HostUserGroup developers = SyncRulesTest.findGroup(fixture, PluginFixture.DEVELOPERS_ID);
    final HostUserGroup testers = SyncRulesTest.findGroup(fixture, TESTERS_ID);
    assertEquals("Developers", developers.getName());
    assertTrue(developers.containsUserDirectly(alice));
    assertTrue(testers.containsUserDirectly(bob));
    assertTrue(developers.getDirectSubgroups().contains(testers));
    final SUserGroup allUsers = fixture.host.getUserGroupManager().findUserGroupByKey("ALL_USERS_GROUP");
    assertEquals(SyncRulesTest.ROOT_GROUP_ID, allUsers.getPropertyValue(RingConstants.RING_ID_PROPERTY));
  }
}
