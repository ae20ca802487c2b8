/*
 * Follows the settings file through its lifecycle. Starting the plug-in leaves
 * hub-config.properties and the _auth/hub.xml preset in the config directory. Connecting writes
 * the URL, service id and timeout into the file. An edit written straight to disk is then picked
 * up, which the test detects by polling until the raw users filter changes. The effective filter
 * wraps the raw one with an exclusion of banned users.
 */
package com.jetbrains.teamcity.ring.jobs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The plug-in installs its settings file and the authentication preset, saves its settings
 * there and reads them again when the file changes on disk.
 */
public class SettingsFileTest {
  @Rule public final PluginFixture fixture = new PluginFixture();

  @Test
  public void installsSavesAndRereadsSettings() throws Exception {
    final File configFile = new File(fixture.host.getConfigDir(), "hub-config.properties");
    assertTrue(configFile.isFile());
    assertTrue(new File(fixture.host.getConfigDir(), "_auth/hub.xml").isFile());
    assertTrue(fixture.settings().isRingIntegrationEnabled());

    // connect() is what writes these properties, so the file is read only after it.
    fixture.connect();
    final Properties saved = load(configFile);
    assertEquals(fixture.accounts.url(), saved.getProperty("hub.url"));
    assertEquals(PluginFixture.SERVICE_ID, saved.getProperty("hub.service.id"));
    assertEquals("60000", saved.getProperty("hub.client.timeout.millis"));

    saved.setProperty("hub.users.filter", "login: alice");
    try (OutputStream out = new FileOutputStream(configFile)) {
      saved.store(out, null);
    }
    // the file is watched every 5 seconds
    final long deadline = System.currentTimeMillis() + 20000;
    // Polls every 200 ms for up to 20 seconds, four times the watch interval; on timeout the loop
    // just ends and the assertion below fails with the old value.
    while (!fixture.settings().getRawUsersFilter().equals("login: alice") && System.currentTimeMillis() < deadline) {
      Thread.sleep(200);
    }
    assertEquals("not is: banned and (login: alice)", fixture.settings().getUsersFilter());
  }

  private static Properties load(File file) throws Exception {
    final Properties properties = new Properties();
    try (InputStream in = new FileInputStream(file)) {
      properties.load(in);
    }
    return properties;
  }
}
