/*
 * Checks three hooks other plug-ins use, in one run after connect(). An option registered with the
 * options manager and set through the settings bean must show up in hub-config.properties in the
 * host's config directory. A registered scope provider's scope must appear in the sign-in URL.
 * update() must pick up an edited settings file. The Properties object loaded in the first step is
 * written back in the last, so the file keeps the option alongside the new filter.
 */
package com.jetbrains.teamcity.ring.jobs;

import com.jetbrains.teamcity.ring.RingManager;
import com.jetbrains.teamcity.ring.options.RingOptionDescriptor;
import com.jetbrains.teamcity.ring.options.RingOptionsManager;
import com.jetbrains.teamcity.ring.web.auth.CodeFlowFactory;
import com.jetbrains.teamcity.ring.web.auth.CodeFlowScopeProviderRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Properties;

import jetbrains.buildServer.users.sync.SyncState;
import jetbrains.buildServer.util.positioning.PositionConstraint;

import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * What other plug-ins use: an option of theirs kept in the settings file, a scope of theirs in
 * the sign-in flow, and restarting the synchronization.
 */
public class ExtensionPointsTest {
  @Rule public final PluginFixture fixture = new PluginFixture();

  @Test
  public void otherPluginsAddOptionsScopesAndRestartSync() throws Exception {
    fixture.connect();

    // The descriptor's default is false, so the "true" read back below can only come from the
    // setOptions call.
    fixture.host.getBean(RingOptionsManager.class).registerRingOption(new RingOptionDescriptor("other.plugin.option", false, PositionConstraint.after()));
    // The settings are changed as the host's admin; the Callable returns null because it must
    // return something.
    fixture.asAdmin(() -> {
      fixture.settings().setOptions(Collections.singletonMap("other.plugin.option", true));
      return null;
    });
    final Properties saved = new Properties();
    // The check reads the file itself rather than the settings bean, so it covers what actually
    // reached disk.
    try (InputStream in = new FileInputStream(new File(fixture.host.getConfigDir(), "hub-config.properties"))) {
      saved.load(in);
    }
    assertEquals("true", saved.getProperty("other.plugin.option"));

    fixture.host.getBean(CodeFlowScopeProviderRegistry.class).registerScopeProvider(() -> Collections.singletonList("other-service"));
    final String signInUrl = fixture.host.getBean(CodeFlowFactory.class)
                                     .createLoginFlow(PluginFixture.request("GET", "/"), "state", false, false).getAuthUri().toASCIIString();
    // queryParameters decodes the scope value and contains is a substring check, so other scopes
    // around "other-service" do not matter.
    assertTrue(signInUrl, PluginFixture.queryParameters(signInUrl).get("scope").contains("other-service"));

    // update() rereads the settings file and restarts the synchronization
    saved.setProperty("hub.groups.filter", "name: Developers");
    // Every loaded property is written back with the filter added, so the option saved earlier
    // stays in the file.
    try (OutputStream out = new FileOutputStream(new File(fixture.host.getConfigDir(), "hub-config.properties"))) {
      saved.store(out, null);
    }
    final RingManager manager = fixture.host.getBean(RingManager.class);
    // update() runs only after the file is written; the getter below then shows the value it
    // reread.
    manager.update();
    assertEquals("name: Developers", fixture.settings().getGroupsFilter());
    // Only rules out DISABLED; it does not pin a particular running state.
    assertNotEquals(SyncState.DISABLED, manager.getState());
  }
}
