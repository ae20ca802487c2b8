/*
 * Checks three sign-in rules, each run after connect() in the @Before method. A users filter set
 * by the admin makes the login reject unselected users before any account is created for them. The
 * principal creator maps the accounts server's guest to the host's guest principal only once the
 * login configuration allows guest login. With the accounts server stopped, the login page model
 * lacks a login URL and the General tab's bean carries the connection error.
 */
package com.jetbrains.teamcity.ring.jobs;

import com.intellij.openapi.util.Pair;
import com.jetbrains.teamcity.ring.RingId;
import com.jetbrains.teamcity.ring.auth.ServerPrincipalCreator;
import com.jetbrains.teamcity.ring.web.auth.RingLoginPageExtension;
import com.jetbrains.teamcity.ring.web.settings.RingSettingsGeneralBean;
import com.jetbrains.teamcity.ring.web.settings.RingSettingsGeneralTab;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jetbrains.buildServer.serverSide.auth.GuestPrincipal;
import jetbrains.buildServer.serverSide.auth.ServerPrincipal;
import jetbrains.buildServer.serverSide.auth.TeamCityLoginException;
import jetbrains.buildServer.users.SUser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Rules: the users filter refuses users it does not select; the accounts server's guest signs in as
 * this server's guest only while guest login is allowed; while the accounts server cannot be reached
 * the login page has no link to it and the General tab says why.
 */
public class SignInRulesTest {
  @Rule public final PluginFixture fixture = new PluginFixture();

  @Before
  public void connect() throws Exception {
    fixture.connect();
  }

  @Test
  public void usersFilterRefusesLogin() throws Exception {
    fixture.asAdmin(() -> {
      // Only bob passes; the second argument is the groups filter, left empty.
      fixture.settings().setUsersFilters("login: bob", "");
      return null;
    });

    try {
      fixture.jaasLogin("alice", "alice");
      fail("alice is not selected by the filter");
    } catch (TeamCityLoginException expected) {
      assertTrue(expected.getMessage(), expected.getMessage().contains("did not pass user filter"));
    }
    // A refused login must also leave no account behind.
    assertNull(fixture.host.getUserModel().findUserAccount(null, "alice"));
    fixture.jaasLogin("bob", "bob");
  }

  @Test
  public void guestSignsInAsGuestOnlyWhenAllowed() throws Exception {
    final ServerPrincipalCreator creator = fixture.host.getBean(ServerPrincipalCreator.class);
    final RingId guest = RingId.createFrom(PluginFixture.GUEST_ID);
    try {
      // Before guest.xml exists the login configuration does not allow guests, so the creator
      // throws.
      creator.getServerPrincipal(Collections.<String, Object>emptyMap(), guest);
      fail("guest login is not allowed");
    } catch (TeamCityLoginException expected) {
    }

    Files.write(new File(fixture.host.getConfigDir(), "_auth/guest.xml").toPath(),
                "<auth-modules allowGuestLogin=\"true\"/>\n".getBytes(StandardCharsets.UTF_8));
    // Reloading makes the new guest.xml take effect for the next call.
    fixture.host.getLoginConfiguration().reload();
    final Pair<ServerPrincipal, SUser> signedIn = creator.getServerPrincipal(Collections.<String, Object>emptyMap(), guest);
    assertTrue(signedIn.getFirst() instanceof GuestPrincipal);
    assertEquals(fixture.host.getUserModel().getGuestUser(), signedIn.getSecond());
  }

  @Test
  public void unreachableAccountsServerLeavesTheLinkOutAndTheGeneralTabTellsIt() throws Exception {
    // Stopping the accounts server makes connections to its URL refused, and the two models below
    // report this in different ways.
    fixture.accounts.stop();

    final Map<String, Object> model = new HashMap<String, Object>();
    fixture.host.getBean(RingLoginPageExtension.class).fillModel(model, PluginFixture.request("GET", "/login.html"));
    assertFalse(model.containsKey("loginUrl"));

    // The same map is reused, and the General tab adds its bean under ringSettingsBean.
    fixture.host.getBean(RingSettingsGeneralTab.class).fillModel(model, PluginFixture.request("GET", "/admin/admin.html", fixture.host.getAdmin()));
    final String error = ((RingSettingsGeneralBean)model.get("ringSettingsBean")).getErrorMessage();
    assertTrue(error, error.contains("Connection refused"));
  }
}
