/*
 * Checks two export rules through the same POST the dialog sends. In the first test, frank, who is
 * outside the group, already holds ALICE_ID, and exporting group TEAM is expected to fail for
 * alice alone while dave is exported and linked. The failure is expected only in ExportStatistics,
 * not as an error in the response. In the second test, the password exporter is called directly to
 * check the salted MD5 it builds, then the real export is run with that factory on, and the
 * accounts server must accept dave's password and refuse a wrong one.
 */
package com.jetbrains.teamcity.ring.jobs;

import com.jetbrains.teamcity.ring.RingConstants;
import com.jetbrains.teamcity.ring.sync.accounts.export.ExportReport;
import com.jetbrains.teamcity.ring.sync.accounts.export.ExportStatistics;
import com.jetbrains.teamcity.ring.web.settings.export.factories.PasswordExporterFactory;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;

import jetbrains.buildServer.controllers.ActionErrors;
import jetbrains.jetpass.auth.module.core.rest.client.json.LoginuserdetailsJSON;
import jetbrains.jetpass.auth.module.core.rest.client.json.Md5passwordJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import stubs.host.HostUser;
import stubs.host.HostUserGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Rules: a user that cannot be linked is reported on its own while the others are exported; the
 * built-in password goes over as its salt and MD5 hash, with which the user signs in to the accounts
 * server.
 */
public class ExportRulesTest {
  @Rule public final PluginFixture fixture = new PluginFixture();

  @Test
  public void reportsExportErrorPerUser() throws Exception {
    fixture.connect();
    final HostUser frank = fixture.host.getUserModel().createUserAccount(null, "frank");
    // frank is never added to TEAM; the link he holds is what the test expects to make alice's
    // export fail.
    frank.setUserProperties(Collections.singletonMap(RingConstants.RING_ID_PROPERTY, PluginFixture.ALICE_ID));
    final HostUser alice = fixture.host.getUserModel().createUserAccount(null, "alice");
    final HostUser dave = fixture.host.getUserModel().createUserAccount(null, "dave");
    final HostUserGroup team = fixture.host.getUserGroupManager().createUserGroup("TEAM", "Team", null);
    team.addUser(alice);
    team.addUser(dave);

    final String body = export("TEAM");

    // One user failing does not turn the response into an error; the failure is kept per user.
    assertFalse(body, body.contains("<error"));
    assertNotNull(dave.getPropertyValue(RingConstants.RING_ID_PROPERTY));
    // alice stays unlinked, while dave got a remote id.
    assertNull(alice.getPropertyValue(RingConstants.RING_ID_PROPERTY));
    final ExportStatistics statistics = fixture.host.getBean(ExportStatistics.class);
    // Exactly one success (dave) and one failure (alice) are counted.
    assertEquals(1, statistics.getSuccessfulUserReportCount());
    assertEquals(1, statistics.getErrorUserReportCount());
    final List<ExportReport> errors = statistics.getLastErrorReports();
    assertEquals(1, errors.size());
    // The report's display text is passed as the message so a mismatch shows the whole text.
    assertTrue(errors.get(0).getDisplayText(), errors.get(0).getDisplayText().startsWith("User \"alice\" was not exported"));
  }

  @Test
  public void exportsPasswordSaltAndHashAndUserSignsIn() throws Exception {
    fixture.connect();
    final HostUser dave = fixture.host.getUserModel().createUserAccount(null, "dave");
    fixture.host.getUserModel().setPassword(dave, "davepw");
    fixture.host.getUserGroupManager().createUserGroup("TEAM", "Team", null).addUser(dave);

    final UserJSON userJSON = new UserJSON();
    // The exporter is called with a bare mock request and fresh ActionErrors, only to see what it
    // writes into the user JSON; nothing is sent.
    fixture.host.getBean(PasswordExporterFactory.class).createExporter(new MockHttpServletRequest(), new ActionErrors())
           .exportUserDetails(dave, userJSON);
    final LoginuserdetailsJSON details = (LoginuserdetailsJSON)userJSON.getDetails().iterator().next();
    final Md5passwordJSON password = (Md5passwordJSON)details.getPassword();
    assertEquals("dave", details.getLogin());
    // The hash is MD5 of the salt followed by the password, salt first; with a salt "s" it would
    // be md5Hex("sdavepw").
    assertEquals(md5Hex(password.getSalt() + "davepw"), password.getHashedValue());

    // Only the password factory is enabled, by its ORDER_ID, so the password goes over without any
    // other detail factory.
    final String body = export("TEAM", "factoryEnabled:" + PasswordExporterFactory.ORDER_ID);
    assertFalse(body, body.contains("<error"));
    // A successful token request with davepw means the accounts server accepts the exported hash.
    assertNotNull(fixture.accessToken("dave", "davepw"));
    // Any exception counts as a refusal; reaching fail means the wrong password got a token.
    try {
      fixture.accessToken("dave", "wrong");
      fail("a wrong password signed in");
    } catch (Exception expected) {
    }
  }

  /**
   * Exports the group's users, not the groups, with the given detail options on.
   */
  private String export(String groupKey, String... enabledFactories) throws Exception {
    // Only exportUsers is sent, so the group itself is not exported and only its users are.
    final MockHttpServletRequest request = PluginFixture.request("POST", "/hubPlugin/export.html", fixture.host.getAdmin());
    request.addParameter("exportUserGroupKey", groupKey);
    request.addParameter("exportUsers", "true");
    // Each name given is sent as a request parameter with the value "true".
    for (String factory : enabledFactories) request.addParameter(factory, "true");
    return fixture.serve(request).body();
  }

  /**
   * BigInteger with signum 1 reads the digest as a positive number, and %032x pads it back to 32
   * hex digits; without the padding, a digest whose first byte is 0x0a would print with its
   * leading zero dropped.
   */
  private static String md5Hex(String text) throws Exception {
    return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
  }
}
