/*
 * Checks how the trusted services fetcher keeps rest.cors.origins in internal.properties. Each run
 * reads the flag and the host's own origins from that file and writes back the host's own origins
 * followed by the origin of each home URL the accounts server trusts. The host's own list is also
 * kept under rest.cors.origins.fixed, and turning the flag off returns the property to exactly
 * that list. The test calls run three times in sequence, changing the file or the accounts server
 * between calls, and each assertion reads the file again.
 */
package com.jetbrains.teamcity.ring.jobs;

import com.jetbrains.teamcity.ring.sync.data.services.RingTrustedServicesFetcher;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import jetbrains.buildServer.util.PropertiesUtil;
import jetbrains.jetpass.rest.dto.ServiceJSON;

import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * With CORS for trusted services on, each fetch writes the home URLs' origins of the services
 * the accounts server trusts after the host's own origins in rest.cors.origins; a newly trusted
 * service is added, and turning the option off leaves the host's own origins.
 */
public class CorsOriginsTest {
  /**
   * The id of a service on the accounts server whose home URL and trust the test changes; the test
   * only uses it as a key.
   */
  private static final String TOOL_ID = "b2d4f6a8-0c1e-4a3b-9d5f-7e9a1c3e5a02";

  @Rule public final PluginFixture fixture = new PluginFixture();

  @Test
  public void trustedServicesOriginsFollowAccountsServer() throws Exception {
    fixture.connect();
    final RingTrustedServicesFetcher fetcher = fixture.host.getBean(RingTrustedServicesFetcher.class);

    // Replaces the file, so the host's own origin and the flag are the only properties before the
    // first run.
    writeInternalProperties("rest.cors.origins=http://own.example.com\nteamcity.hubPlugin.enableCorsForTrustedServices=true\n");
    fetcher.run();
    assertEquals("http://own.example.com,http://127.0.0.1:8111", internalProperties().getProperty("rest.cors.origins"));
    // The host's own list is saved apart here; after the flag is turned off, rest.cors.origins
    // goes back to this value.
    assertEquals("http://own.example.com", internalProperties().getProperty("rest.cors.origins.fixed"));

    final ServiceJSON tool = new ServiceJSON();
    tool.setTrusted(true);
    tool.setHomeUrl("http://tool.example.com:9000/app/");
    fixture.settings().getAccountsClient().getServiceClient().updateService(TOOL_ID, tool);
    fetcher.run();
    assertEquals("http://own.example.com,http://127.0.0.1:8111,http://tool.example.com:9000", internalProperties().getProperty("rest.cors.origins"));

    final Properties off = internalProperties();
    off.setProperty("teamcity.hubPlugin.enableCorsForTrustedServices", "false");
    // Rewrites only the flag and keeps the other keys, including both origin lists, as the last
    // run found them.
    PropertiesUtil.updateProperties(internalPropertiesFile(), off, null);
    fetcher.run();
    // With the flag off, only the host's own origin remains and the trusted services are dropped.
    assertEquals("http://own.example.com", internalProperties().getProperty("rest.cors.origins"));
  }

  private File internalPropertiesFile() {
    return new File(fixture.host.getConfigDir(), "internal.properties");
  }

  private void writeInternalProperties(String text) throws Exception {
    Files.write(internalPropertiesFile().toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  private Properties internalProperties() throws Exception {
    return PropertiesUtil.loadProperties(internalPropertiesFile());
  }
}
