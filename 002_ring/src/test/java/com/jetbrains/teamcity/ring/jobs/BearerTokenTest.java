/*
 * Checks three ways a request reaches the host's authentication. A real bearer token for alice,
 * fetched from the accounts server, is expected to authenticate as alice through the host's
 * request chain. A copy with its last dot-separated part replaced is expected to authenticate as
 * nobody. After internal.properties turns on CORS for trusted services, an OPTIONS request with
 * only an Origin header is expected to get a CORS preflight principal straight from the accounts
 * server scheme.
 */
package com.jetbrains.teamcity.ring.jobs;

import com.jetbrains.teamcity.ring.web.auth.cors.CorsOptionsRequestPrincipal;
import com.jetbrains.teamcity.ring.web.auth.RingSsoAuthScheme;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import jetbrains.buildServer.controllers.interceptors.auth.HttpAuthenticationResult;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A request carrying an access token of the accounts server is signed in as the token's user;
 * a forged token is not; a CORS preflight passes without credentials.
 */
public class BearerTokenTest {
  @Rule public final PluginFixture fixture = new PluginFixture();

  @Test
  public void signsInBearerTokenAndPassesPreflight() throws Exception {
    fixture.connect();
    // Signs alice in at the accounts server with her login and password and returns her access
    // token as text.
    final String token = fixture.accessToken("alice", "alice");

    final MockHttpServletRequest request = PluginFixture.request("GET", "/hubPlugin/user.html");
    request.addHeader("Authorization", "Bearer " + token);
    // authenticate runs the host's whole request chain, so the Authorization header alone has to
    // identify the user.
    assertEquals("alice", fixture.host.getRequests().authenticate(request, new MockHttpServletResponse()).getUser().getUsername());

    final MockHttpServletRequest forged = PluginFixture.request("GET", "/hubPlugin/user.html");
    // Keeps everything up to and including the last dot and replaces the rest with "AAAA", so only
    // the final part of the token changes.
    forged.addHeader("Authorization", "Bearer " + token.substring(0, token.lastIndexOf('.') + 1) + "AAAA");
    // A result is still returned, but with no user: the altered token must not sign anyone in.
    assertNull(fixture.host.getRequests().authenticate(forged, new MockHttpServletResponse()).getUser());

    // Writing the file replaces any earlier internal properties; the flag has to be on before the
    // preflight is processed.
    Files.write(new File(fixture.host.getConfigDir(), "internal.properties").toPath(),
                "teamcity.hubPlugin.enableCorsForTrustedServices=true\n".getBytes(StandardCharsets.UTF_8));
    // The preflight carries an Origin header but no Authorization header, so no credentials of any
    // kind are offered.
    final MockHttpServletRequest preflight = PluginFixture.request("OPTIONS", "/hubPlugin/~hub/api/rest/users");
    preflight.addHeader("Origin", "http://tool.example.com");
    // The scheme is called directly with an empty properties map, bypassing the host's request
    // chain.
    final HttpAuthenticationResult result = fixture.host.getBean(RingSsoAuthScheme.class)
                                                        .processAuthenticationRequest(preflight, new MockHttpServletResponse(), Collections.<String, String>emptyMap());
    // The principal must be the dedicated CORS preflight principal rather than a user.
    assertTrue(result.getPrincipal() instanceof CorsOptionsRequestPrincipal);
  }
}
