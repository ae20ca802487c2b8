/*
 * Links a host group to the Developers id by hand, then serves the user and group link pages with
 * accounts-server ids. The user link must redirect to the edit page that carries alice's numeric
 * host id. The group link must redirect to the group edit page by the key DEVS.
 */
package com.jetbrains.teamcity.ring.jobs;

import com.jetbrains.teamcity.ring.RingConstants;

import java.util.Collections;

import jetbrains.buildServer.groups.SUserGroup;
import jetbrains.buildServer.users.SUser;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.servlet.view.RedirectView;

import static org.junit.Assert.assertEquals;

/**
 * The links the accounts server shows for its users and groups open the linked user's and
 * group's pages on this server.
 */
public class UserAndGroupPageTest {
  @Rule public final PluginFixture fixture = new PluginFixture();

  @Test
  public void redirectsToLinkedUserAndGroup() throws Exception {
    fixture.connect();
    final SUserGroup developers = fixture.host.getUserGroupManager().createUserGroup("DEVS", "Developers", null);
    // Stores the accounts-server id in the group's RING_ID_PROPERTY, which is the link the group
    // page follows.
    developers.setGroupProperties(Collections.singletonMap(RingConstants.RING_ID_PROPERTY, PluginFixture.DEVELOPERS_ID));

    final MockHttpServletRequest userLink = PluginFixture.request("GET", "/hubPlugin/user.html", fixture.host.getAdmin());
    userLink.addParameter("id", PluginFixture.ALICE_ID);
    final PluginFixture.Served user = fixture.serve(userLink);
    // alice is read only after the user link is served, so her account exists by then whether or
    // not it existed before.
    final SUser alice = fixture.host.getUserModel().findUserAccount(null, "alice");
    assertEquals("/admin/editUser.html?init=1&userId=" + alice.getId(), ((RedirectView)user.view.getView()).getUrl());

    final MockHttpServletRequest groupLink = PluginFixture.request("GET", "/hubPlugin/group.html", fixture.host.getAdmin());
    groupLink.addParameter("id", PluginFixture.DEVELOPERS_ID);
    final PluginFixture.Served group = fixture.serve(groupLink);
    assertEquals("/admin/editGroup.html?init=1&groupCode=DEVS", ((RedirectView)group.view.getView()).getUrl());
  }
}
