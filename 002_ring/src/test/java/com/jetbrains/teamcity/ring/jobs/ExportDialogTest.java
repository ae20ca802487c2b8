/*
 * Checks the export dialog's two requests against the fixture's accounts server. The GET renders
 * an ExportBean whose root for group QA counts what would be sent: one user and two groups, QA and
 * its subgroup. The POST exports that root with every detail factory that is on by default. The
 * test then reads the remote ids each object's property received, and uses them to fetch the
 * remote user and group with only the fields it checks. The POST reuses the factory list from the
 * GET's bean, so the GET has to come first.
 */
package com.jetbrains.teamcity.ring.jobs;

import com.jetbrains.teamcity.ring.RingConstants;
import com.jetbrains.teamcity.ring.web.settings.export.ExportBean;
import com.jetbrains.teamcity.ring.web.settings.export.ExportRoot;
import com.jetbrains.teamcity.ring.web.settings.export.UserDetailsExporterFactoryWrapper;
import com.jetbrains.teamcity.ring.web.settings.export.factories.JabberExporterFactory;

import java.util.Collections;

import jetbrains.jetpass.client.accounts.Partial;
import jetbrains.jetpass.rest.dto.UserGroupJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import stubs.host.HostUser;
import stubs.host.HostUserGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * The export dialog offers a group with what it would send; exporting it creates its users (with
 * their details) and groups in the accounts server and links them on this server.
 */
public class ExportDialogTest {
  @Rule public final PluginFixture fixture = new PluginFixture();

  @Test
  public void exportsUsersAndGroupsAndLinksThem() throws Exception {
    fixture.connect();
    // dave has a name, an email and a jabber account property, so three kinds of details can go
    // over.
    final HostUser dave = fixture.host.getUserModel().createUserAccount(null, "dave");
    dave.setNameAndEmail("Dave Doe", "dave@example.com");
    dave.setUserProperties(Collections.singletonMap(JabberExporterFactory.JABBER_ACCOUNT_PROPERTY, "dave@jabber.example.com"));
    final HostUserGroup qa = fixture.host.getUserGroupManager().createUserGroup("QA", "QA", "Quality");
    final HostUserGroup leads = fixture.host.getUserGroupManager().createUserGroup("QA_LEADS", "QA leads", null);
    qa.addUser(dave);
    // QA holds dave directly and QA_LEADS as a subgroup; that is why one user and two groups are
    // counted below.
    qa.addSubgroup(leads);

    final PluginFixture.Served dialog = fixture.serve(PluginFixture.request("GET", "/hubPlugin/export.html", fixture.host.getAdmin()));
    final ExportBean bean = (ExportBean)dialog.view.getModel().get("exportBean");
    ExportRoot qaRoot = null;
    // qaRoot stays null if no root has the key "QA", and the next assertion then fails with a
    // NullPointerException.
    for (ExportRoot root : bean.getExportRoots()) if (root.getUserGroup().getKey().equals("QA")) qaRoot = root;
    assertEquals(1, qaRoot.getUserToExportCount());
    // Two groups: QA itself and its subgroup QA_LEADS.
    assertEquals(2, qaRoot.getUserGroupToExportCount());

    final MockHttpServletRequest export = PluginFixture.request("POST", "/hubPlugin/export.html", fixture.host.getAdmin());
    export.addParameter("exportUserGroupKey", "QA");
    export.addParameter("exportUsers", "true");
    // Both users and groups are exported; ExportRulesTest sends only exportUsers.
    export.addParameter("exportUserGroups", "true");
    for (UserDetailsExporterFactoryWrapper wrapper : bean.getFactoryWrappers()) {
      // The dialog's defaults are copied: each factory enabled by default is sent as
      // "factoryEnabled:" plus its id. The jabber check below passes only if the jabber factory is
      // among them.
      if (wrapper.getFactory().isEnabledByDefault()) export.addParameter("factoryEnabled:" + wrapper.getFactoryId(), "true");
    }
    final String body = fixture.serve(export).body();
    // The response body must not contain an error element; the test checks nothing else in it.
    assertFalse(body, body.contains("<error"));

    // A successful export writes the new remote id into dave's id property, and that id is used to
    // look dave up remotely.
    final String daveId = dave.getPropertyValue(RingConstants.RING_ID_PROPERTY);
    // The partial asks only for login, email and jabber, the fields asserted below.
    final UserJSON remoteDave = fixture.settings().getAccountsClient().getUserClient().getUser(daveId, Partial.user(
      Partial.User.LOGIN, Partial.User.PROFILE(Partial.Profile.EMAIL(Partial.Email.EMAIL), Partial.Profile.JABBER(Partial.Jabber.JABBER))));
    assertEquals("dave", remoteDave.getLogin());
    assertEquals("dave@example.com", remoteDave.getProfile().getEmail().getEmail());
    assertEquals("dave@jabber.example.com", remoteDave.getProfile().getJabber().getJabber());

    final String qaId = qa.getPropertyValue(RingConstants.RING_ID_PROPERTY);
    // The subgroup is linked too, not just the group that was chosen for export.
    assertNotNull(leads.getPropertyValue(RingConstants.RING_ID_PROPERTY));
    final UserGroupJSON remoteQa = fixture.settings().getAccountsClient().getUserGroupClient().getUserGroup(qaId, Partial.userGroup(
      Partial.UserGroup.NAME, Partial.UserGroup.OWN_USERS(Partial.User.ID), Partial.UserGroup.SUBGROUPS(Partial.UserGroup.NAME)));
    assertEquals("QA", remoteQa.getName());
    // QA's first own user must be dave's remote id, and its first subgroup "QA leads", so the
    // group's membership went over as well.
    assertEquals(daveId, remoteQa.getOwnUsers().iterator().next().getId());
    assertEquals("QA leads", remoteQa.getSubgroups().iterator().next().getName());
  }
}
