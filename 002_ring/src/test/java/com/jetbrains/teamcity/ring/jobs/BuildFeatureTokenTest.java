/*
 * Checks that a build started with the accounts server authentication feature gets a token for the
 * feature's user. The parameters are first checked with the feature's process method, because a
 * build started with refused parameters would not show this path. The secure config parameter
 * holds the token, every public name must resolve to that same value, and the accounts server's
 * users/me endpoint must accept the token as alice.
 */
package com.jetbrains.teamcity.ring.jobs;

import com.jetbrains.teamcity.ring.auth.build.RingAuthBuildFeature;
import com.jetbrains.teamcity.ring.auth.build.RingAuthBuildParameters;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import stubs.host.HostBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A build with the accounts server authentication feature gets a token of the feature's user,
 * which the accounts server accepts; the parameters the build sees all hold it.
 */
public class BuildFeatureTokenTest {
  @Rule public final PluginFixture fixture = new PluginFixture();

  @Test
  public void buildGetsTokenOfFeatureUser() throws Exception {
    fixture.connect();
    final Map<String, String> params = Map.of("type", "user", "auth-id", "alice", "pwd", "alice", "scope", PluginFixture.SERVICE_ID);
    // An empty result means the parameters passed both the local checks and the accounts server's
    // checks.
    assertTrue(fixture.host.getBean(RingAuthBuildFeature.class).process(params).isEmpty());

    // The feature is attached under its TYPE key with these parameters, as a build configuration
    // would hold it.
    final HostBuild build = fixture.host.startBuild(Map.of(RingAuthBuildFeature.TYPE, params));

    final String token = build.getParameters().get(RingAuthBuildParameters.TOKEN_SECURE_CONFIG_PARAM);
    assertNotNull(token);
    // Each name in ALL_PARAMS must resolve to the same token; the name is passed as the assertion
    // message so a failure shows which parameter differs.
    for (String name : RingAuthBuildParameters.ALL_PARAMS) {
      assertEquals(name, token, build.getResolvedParameters().get(name));
    }
    // Uses the JDK's own HTTP client straight against the accounts server, so the token is checked
    // without this server in between.
    final HttpResponse<String> me = HttpClient.newHttpClient().send(
      HttpRequest.newBuilder(URI.create(fixture.accounts.url() + "/api/rest/users/me")).header("Authorization", "Bearer " + token).build(),
      HttpResponse.BodyHandlers.ofString());
    assertEquals(200, me.statusCode());
    // A plain text match on the JSON body, which relies on the server writing "login":"alice" with
    // no spaces.
    assertTrue(me.body(), me.body().contains("\"login\":\"alice\""));
  }
}
