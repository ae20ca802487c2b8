/*
 * Checks that a user who first signs in through JAAS with accounts server credentials is linked to
 * an existing local user chosen by the "match.user.policy" setting. The link is proven by that
 * user's ring id property. Each test connects the fixture first. The tests that change the policy
 * rewrite the config file through setPolicy before logging in. signedIn turns the Subject returned
 * by fixture.jaasLogin into the name of the local user it signed in as. The first test sets no
 * policy and still expects a match on the login.
 */
package com.jetbrains.teamcity.ring.jobs;

import com.jetbrains.teamcity.ring.RingConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Properties;

import javax.security.auth.Subject;

import jetbrains.buildServer.serverSide.auth.ServerPrincipal;
import jetbrains.buildServer.serverSide.auth.TeamCityLoginException;
import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.users.SimplePropertyKey;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Rules: at first sign-in, a user of the accounts server is matched to an existing user of this
 * server by the configured policy, and linked to it.
 */
public class UserMatchPolicyTest {
  @Rule public final PluginFixture fixture = new PluginFixture();

  @Before
  public void connect() throws Exception {
    // JUnit 4 applies the fixture rule around this method, so the rule's setup is done before
    // connect runs for each test.
    fixture.connect();
  }

  @Test
  public void usernameMatchesLogin() throws Exception {
    final SUser existing = fixture.host.getUserModel().createUserAccount(null, "alice");

    // The returned principal is the existing alice rather than a new account, and the next line
    // shows she was linked to the accounts server user's id.
    assertEquals("alice", signedIn(fixture.jaasLogin("alice", "alice")));
    assertEquals(PluginFixture.ALICE_ID, existing.getPropertyValue(RingConstants.RING_ID_PROPERTY));
  }

  @Test
  public void ldapUsernameMatchesLdapLoginAndRefusesUserWithoutOne() throws Exception {
    setPolicy("ldapUsername");
    final SUser existing = fixture.host.getUserModel().createUserAccount(null, "alice");

    assertEquals("alice", signedIn(fixture.jaasLogin("alice", "alice")));
    assertEquals(PluginFixture.ALICE_ID, existing.getPropertyValue(RingConstants.RING_ID_PROPERTY));
    // bob exists on the accounts server but has no LDAP login to match under this policy, so the
    // login must throw TeamCityLoginException, and reaching fail means it did not.
    try {
      fixture.jaasLogin("bob", "bob");
      fail("bob has no LDAP login");
    } catch (TeamCityLoginException expected) {
    }
  }

  @Test
  public void verifiedEmailMatchesUserWithThatEmail() throws Exception {
    setPolicy("verifiedEmail");
    final SUser existing = fixture.host.getUserModel().createUserAccount(null, "aadams");
    // The local login is aadams, so only this protected verified email property can match the
    // accounts server user alice.
    existing.setUserProperties(Collections.singletonMap(new SimplePropertyKey("teamcity.protected.verified.email"), "alice@example.com"));

    assertEquals("aadams", signedIn(fixture.jaasLogin("alice", "alice")));
    assertEquals(PluginFixture.ALICE_ID, existing.getPropertyValue(RingConstants.RING_ID_PROPERTY));
    // bob's email is not verified: a new user
    assertEquals("bob", signedIn(fixture.jaasLogin("bob", "bob")));
  }

  private void setPolicy(String policy) throws Exception {
    final Properties properties = new Properties();
    // The policy is put in first, so putIfAbsent below keeps it over any policy already in the
    // fixture settings, while every other setting is copied across unchanged.
    properties.putAll(Collections.singletonMap("match.user.policy", policy));
    fixture.settings().entrySet().forEach(e -> properties.putIfAbsent(e.getKey(), e.getValue()));
    // The file is written into the host's config dir and then reread at the last line, so the new
    // policy is in force before the test's next login.
    try (OutputStream out = new FileOutputStream(new File(fixture.host.getConfigDir(), "hub-config.properties"))) {
      properties.store(out, null);
    }
    fixture.settings().readRingSettings();
  }

  private static String signedIn(Subject subject) {
    // Takes the first ServerPrincipal of the subject; a subject without one makes next() throw
    // NoSuchElementException.
    return subject.getPrincipals(ServerPrincipal.class).iterator().next().getName();
  }
}
