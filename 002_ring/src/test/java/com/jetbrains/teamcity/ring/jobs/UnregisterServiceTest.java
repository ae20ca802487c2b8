/*
 * Connects, posts the unregister request as admin, then checks both sides. The settings hold no
 * service id and an empty secret, and the accounts server, asked with the old id and secret,
 * reports the service as not registered.
 */
package com.jetbrains.teamcity.ring.jobs;

import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * "Unregister" deletes the service from the accounts server and forgets its id and secret.
 */
public class UnregisterServiceTest {
  @Rule public final PluginFixture fixture = new PluginFixture();

  @Test
  public void deletesServiceAndForgetsCredentials() throws Exception {
    fixture.connect();

    fixture.serve(PluginFixture.request("POST", "/hubPlugin/unregisterService.html", fixture.host.getAdmin()));

    assertFalse(fixture.settings().hasServiceId());
    assertEquals("", fixture.settings().getServiceSecret());
    assertFalse(fixture.settings().getHubClient().getAccountsClient(PluginFixture.SERVICE_ID, PluginFixture.SERVICE_SECRET)
                       .checkServiceCredentials().getRegistered());
  }
}
