package com.jetbrains.teamcity.ring.jobs;

import com.jetbrains.teamcity.ring.RingConstants;

import javax.security.auth.Subject;

import jetbrains.buildServer.serverSide.auth.ServerPrincipal;
import jetbrains.buildServer.serverSide.auth.TeamCityFailedLoginException;
import jetbrains.buildServer.users.SUser;

import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The login form's username and password are checked with the accounts server through the
 * plug-in's login module (JAAS); its user signs in as a server user linked to the accounts server.
 */
public class LoginFormTest {
  @Rule public final PluginFixture fixture = new PluginFixture();

  @Test
  public void signsInWithAccountsServerPassword() throws Exception {
    fixture.connect();

    // The plug-in's login module checks the password; the principal carries the server username.
    final Subject subject = fixture.jaasLogin("alice", "alice");
    assertEquals("alice", subject.getPrincipals(ServerPrincipal.class).iterator().next().getName());
    final SUser alice = fixture.host.getUserModel().findUserAccount(null, "alice");
    // Signing in links the server user to alice's accounts server id.
    assertEquals(PluginFixture.ALICE_ID, alice.getPropertyValue(RingConstants.RING_ID_PROPERTY));

    try {
      // A wrong password fails with the host's failed-login exception.
      fixture.jaasLogin("alice", "wrong");
      fail("a wrong password signed in");
    } catch (TeamCityFailedLoginException expected) {
    }
  }
}
