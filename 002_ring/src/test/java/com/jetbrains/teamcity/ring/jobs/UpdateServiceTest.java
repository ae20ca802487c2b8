/*
 * Sets the registered service on the accounts server to an old home URL with redirect URIs under
 * two roots. It then posts the update request as admin and reads the service back, fetching only
 * the home URL and redirect URIs. The home URL becomes this server's root. Each root, the current
 * one first, gets both the login and the access-token redirect paths.
 */
package com.jetbrains.teamcity.ring.jobs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jetbrains.jetpass.client.accounts.Partial;
import jetbrains.jetpass.rest.dto.ServiceJSON;

import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * "Update registration" moves the service to this server's current root URL and keeps the
 * other roots its redirect URIs name.
 */
public class UpdateServiceTest {
  @Rule public final PluginFixture fixture = new PluginFixture();

  @Test
  public void updatesRootUrlAndKeepsOtherRoots() throws Exception {
    fixture.connect();
    final ServiceJSON old = new ServiceJSON();
    old.setHomeUrl("http://old.example.com");
    old.setRedirectUris(Arrays.asList("http://old.example.com/hubPlugin/login.html", "http://other.example.com/hubPlugin/login.html"));
    // Overwrites what connect() registered, so the update starts from two foreign roots.
    fixture.settings().getAccountsClient().getServiceClient().updateService(PluginFixture.SERVICE_ID, old);

    fixture.serve(PluginFixture.request("POST", "/hubPlugin/updateService.html", fixture.host.getAdmin()));

    final ServiceJSON service = fixture.settings().getAccountsClient().getServiceClient()
                                       .getService(PluginFixture.SERVICE_ID, Partial.service(Partial.Service.HOME_URL, Partial.Service.REDIRECT_URIS));
    assertEquals(PluginFixture.ROOT_URL, service.getHomeUrl());
    final List<String> redirectUris = new ArrayList<String>();
    service.getRedirectUris().forEach(redirectUris::add);
    assertEquals(Arrays.asList(PluginFixture.ROOT_URL + "/hubPlugin/login.html", PluginFixture.ROOT_URL + "/hubPlugin/accessToken.html",
                               "http://other.example.com/hubPlugin/login.html", "http://other.example.com/hubPlugin/accessToken.html"),
                 redirectUris);
  }
}
