/*
 * Checks how the build feature's parameter checks report failures, field by field. refused builds
 * a property map from name and value pairs, runs the feature's process method, and collects each
 * invalid property into a map from field name to reason. The first test never connects, so only
 * the local checks can answer. The second connects first, so correctly filled fields also go to
 * the accounts server, which refuses the wrong field.
 */
package com.jetbrains.teamcity.ring.jobs;

import com.jetbrains.teamcity.ring.auth.build.RingAuthBuildFeature;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import jetbrains.buildServer.serverSide.InvalidProperty;

import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Rules: the feature's parameters are refused on the field at fault, first by the local checks,
 * then by the accounts server.
 */
public class BuildFeatureRulesTest {
  /**
   * A service id that the second test expects the accounts server to know, with "tool-secret" as
   * its secret.
   */
  private static final String TOOL_ID = "b2d4f6a8-0c1e-4a3b-9d5f-7e9a1c3e5a02";

  @Rule public final PluginFixture fixture = new PluginFixture();

  @Test
  public void missingOrUnknownFieldsAreRefusedLocally() throws Exception {
    // With no properties at all, both type and scope are refused; Map.of equality ignores the
    // order of the entries.
    assertEquals(Map.of("type", "Authentication type must be chosen", "scope", "Scope must be specified"), refused());
    // An unknown type is reported on its own: the credential fields are not checked and do not
    // appear in the result.
    assertEquals(Map.of("type", "Unknown authentication type: robot"), refused("type", "robot", "scope", "x"));
    // The messages for the credential fields depend on the type: user asks for a username and
    // password, service asks for a service ID and secret.
    assertEquals(Map.of("auth-id", "Username must be specified", "pwd", "Password must be specified"), refused("type", "user", "scope", "x"));
    assertEquals(Map.of("auth-id", "Service ID must be specified", "pwd", "Service secret must be specified"),
                 refused("type", "service", "scope", "x"));
  }

  @Test
  public void wrongCredentialsAreRefusedByAccountsServer() throws Exception {
    fixture.connect();
    // keySet of the TreeMap prints in sorted order, so "[pwd]" means the password was the only
    // field refused, here for a known user with the wrong password.
    assertEquals("[pwd]", refused("type", "user", "auth-id", "alice", "pwd", "wrong", "scope", PluginFixture.SERVICE_ID).keySet().toString());
    // An unknown service id is blamed on auth-id, not on the secret.
    assertEquals("[auth-id]", refused("type", "service", "auth-id", "no-such-service", "pwd", "x", "scope", "x").keySet().toString());
    assertEquals("[pwd]", refused("type", "service", "auth-id", TOOL_ID, "pwd", "wrong", "scope", "x").keySet().toString());
    // A matching id and secret give no refusals at all.
    assertEquals(Map.of(), refused("type", "service", "auth-id", TOOL_ID, "pwd", "tool-secret", "scope", "x"));
  }

  /** The fields the feature refuses, with the reasons. */
  private Map<String, String> refused(String... params) {
    final Map<String, String> properties = new HashMap<String, String>();
    // params alternate name and value; an odd count throws ArrayIndexOutOfBoundsException on the
    // last name, and a repeated name keeps its last value.
    for (int i = 0; i < params.length; i += 2) properties.put(params[i], params[i + 1]);
    // TreeMap sorts by field name so the key lists above print in a fixed order; if one field is
    // reported twice, the last reason is kept.
    final Map<String, String> result = new TreeMap<String, String>();
    for (InvalidProperty invalid : fixture.host.getBean(RingAuthBuildFeature.class).process(properties)) {
      result.put(invalid.getPropertyName(), invalid.getInvalidReason());
    }
    return result;
  }
}
