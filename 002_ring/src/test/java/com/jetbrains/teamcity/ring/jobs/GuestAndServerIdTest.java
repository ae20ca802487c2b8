/*
 * Checks that the guest account is told apart from a normal user, and that the server id is the
 * guest id and the service id joined by a colon. That id is both reported by the provider and
 * stored on a user after a JAAS sign-in.
 */
package com.jetbrains.teamcity.ring.jobs;

import com.jetbrains.teamcity.ring.HubServerIdProvider;
import com.jetbrains.teamcity.ring.RingConstants;
import com.jetbrains.teamcity.ring.RingId;
import com.jetbrains.teamcity.ring.sync.accounts.GuestUserProvider;

import jetbrains.buildServer.users.SUser;

import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The accounts server's guest user is recognised, and the "accounts server id" (guest id and
 * service id) is stored on the users the plug-in links.
 */
public class GuestAndServerIdTest {
  @Rule public final PluginFixture fixture = new PluginFixture();

  @Test
  public void knowsGuestAndServerId() throws Exception {
    fixture.connect();
    final GuestUserProvider guests = fixture.host.getBean(GuestUserProvider.class);
    assertTrue(guests.isGuestUser(RingId.createFrom(PluginFixture.GUEST_ID)));
    assertFalse(guests.isGuestUser(RingId.createFrom(PluginFixture.ALICE_ID)));

    // For example, guest id G and service id S give "G:S"; the service id is the one connect()
    // configured.
    final String serverId = PluginFixture.GUEST_ID + ":" + PluginFixture.SERVICE_ID;
    assertEquals(serverId, fixture.host.getBean(HubServerIdProvider.class).getHubServerId());
    // The user is looked up by login with a null realm after the JAAS sign-in, and must carry the
    // same id the provider reports.
    fixture.jaasLogin("alice", "alice");
    final SUser alice = fixture.host.getUserModel().findUserAccount(null, "alice");
    assertEquals(serverId, alice.getPropertyValue(RingConstants.RING_HUB_SERVER_ID_PROPERTY));
  }
}
