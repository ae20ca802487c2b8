/*
 * Checks permissions at two layers for a freshly created user, bob, who lacks the server-settings
 * permission. Each of the four settings controllers answers 403 with a fixed message and leaves
 * the base URL empty. Calling the settings object directly inside runAs throws
 * AccessDeniedException and registers no service.
 */
package com.jetbrains.teamcity.ring.jobs;

import jetbrains.buildServer.serverSide.auth.AccessDeniedException;
import jetbrains.buildServer.users.SUser;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

/**
 * Rules: only a user who may change the server settings reaches the settings tab's controllers, and
 * the settings themselves refuse anybody else.
 */
public class SettingsPermissionTest {
  @Rule public final PluginFixture fixture = new PluginFixture();

  @Test
  public void settingsControllersRefuseUserWithoutPermission() throws Exception {
    final SUser user = fixture.host.getUserModel().createUserAccount(null, "bob");

    for (String path : new String[]{"/hubPlugin/updateHubUrl.html", "/hubPlugin/registerAndVerifyService.html",
                                    "/hubPlugin/updateService.html", "/hubPlugin/unregisterService.html"}) {
      final MockHttpServletRequest request = PluginFixture.request("POST", path, user);
      // Every path gets the same valid parameters, so a 403 can only come from the permission
      // check.
      request.addParameter("hubUrl", fixture.accounts.url());
      request.addParameter("register", "true");
      final PluginFixture.Served served = fixture.serve(request);
      assertEquals(path, 403, served.response.getStatus());
      assertEquals("You do not have permissions to change the accounts server settings", served.response.getErrorMessage());
    }
    assertEquals("", fixture.settings().getHubBaseUrl());

    try {
      // runAs executes the callable as bob, so the check inside setBaseUrl sees his permissions
      // and not the test's.
      fixture.host.runAs(user, () -> {
        fixture.settings().setBaseUrl(fixture.accounts.url());
        return null;
      });
      fail("the settings took a URL from a user without permission");
    } catch (AccessDeniedException expected) {
    }
    assertFalse(fixture.settings().hasServiceId());
  }
}
