/*
 * Checks four rules around access tokens and project matching, each run after connect(). A token
 * stored with a lifetime of 1 is left to expire before the applications page is served. The token
 * flow's callback is tried with URLs off this server. Health items for unmatched projects are read
 * to find the name-based suggestions. More than a page of accounts-server projects is loaded to
 * check that the choice list has no duplicates and leaves out the bound project.
 */
package com.jetbrains.teamcity.ring.jobs;

import com.jetbrains.teamcity.ring.RingId;
import com.jetbrains.teamcity.ring.web.oauth.AccessTokenController;
import com.jetbrains.teamcity.ring.web.settings.project.ProjectRingSettingsBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jetbrains.buildServer.serverSide.SProject;
import jetbrains.buildServer.serverSide.healthStatus.HealthStatusItem;
import jetbrains.buildServer.users.SUser;
import jetbrains.jetpass.client.accounts.ProjectClient;
import jetbrains.jetpass.rest.dto.ProjectJSON;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.springframework.web.servlet.ModelAndView;

import stubs.host.HostProject;
import stubs.host.HostProjectManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rules: an expired stored token is not used, a new one is asked for; the token flow leads back only
 * to this server; a project is suggested the accounts server project whose name matches, and none
 * when the match is ambiguous.
 */
public class TokenAndProjectRulesTest {
  @Rule public final PluginFixture fixture = new PluginFixture();

  @Before
  public void connect() throws Exception {
    fixture.connect();
  }

  @Test
  public void expiredTokenAsksForNewOne() throws Exception {
    final SUser admin = fixture.host.getAdmin();
    // A real admin token, stored with a lifetime of 1; the 1100 ms sleep outlasts it, so the page
    // finds it expired.
    fixture.host.getOAuthTokensStorage().rememberToken(AccessTokenController.OAUTH_CONNECTION_ID, admin, "admin",
                                                       fixture.accessToken("admin", "admin"), "accounts", 1);
    Thread.sleep(1100);

    final ModelAndView view = fixture.serve(AvailableApplicationsTest.applications(admin)).view;
    assertEquals("newTokenRequired", view.getModel().get("errorCode"));
    assertFalse(view.getModel().containsKey("services"));
    assertTrue(((String)view.getModel().get("accessTokenUrl")).startsWith(AccessTokenController.PATH + "?action=obtainToken&callbackUrl="));
  }

  @Test
  public void callbackOffThisServerRefused() throws Exception {
    final SUser admin = fixture.host.getAdmin();
    // An absolute URL to another host and a protocol-relative one are both replaced by the root
    // URL, while a relative path on this server is kept.
    assertEquals(PluginFixture.ROOT_URL, AccessTokenTest.obtainToken(fixture, admin, "admin", "admin", "http://elsewhere.example/take"));
    assertEquals(PluginFixture.ROOT_URL, AccessTokenTest.obtainToken(fixture, admin, "admin", "admin", "//elsewhere.example/take"));
    assertEquals("/project.html?projectId=X", AccessTokenTest.obtainToken(fixture, admin, "admin", "admin", "/project.html?projectId=X"));
  }

  @Test
  public void projectSuggestedByName() throws Exception {
    final ProjectClient ringProjects = fixture.settings().getAccountsClient().getProjectClient();
    final String webShop = createRingProject(ringProjects, "Web Shop");
    final String shopBackend = createRingProject(ringProjects, "Shop Backend");
    final HostProjectManager projects = fixture.host.getProjectManager();
    // On the host: Shop, its child Backend (full name Shop / Backend), and WebShop.
    final HostProject shop = projects.createProject(projects.getRootProject(), "Shop", "Shop");
    projects.createProject(shop, "ShopBackend", "Backend");
    projects.createProject(projects.getRootProject(), "WebShop", "WebShop");

    final Map<String, Object> suggestions = new HashMap<String, Object>();
    // Each item is one host project not matched to an accounts-server project, with its suggestion
    // in the additional data.
    final List<HealthStatusItem> items = NotMatchedProjectTest.notMatchedItems(fixture);
    for (HealthStatusItem item : items) {
      suggestions.put(((SProject)item.getAdditionalData().get("project")).getExternalId(), item.getAdditionalData().get("suggestedRingProjectId"));
    }
    assertEquals(shopBackend, suggestions.get("ShopBackend"));  // "Shop / Backend" is "Shop Backend"
    assertEquals(webShop, suggestions.get("WebShop"));          // "WebShop" is "Web Shop"
    assertFalse(suggestions.containsKey("Shop"));               // "Shop" is like both
    // Only ShopBackend and WebShop produce items; an item for Shop would have added its key to the
    // map even with a null suggestion.
    assertEquals(2, items.size());
  }

  @Test
  public void projectChoicesListEachProjectOnce() throws Exception {
    // more projects than one page holds; the bound one, left out of the choices, is on the first page
    final ProjectClient ringProjects = fixture.settings().getAccountsClient().getProjectClient();
    final String bound = createRingProject(ringProjects, "A0000");
    // With the bound A0000 there are 1001 projects, A0000 to A1000, zero-padded by %04d.
    for (int i = 1; i <= 1000; i++) createRingProject(ringProjects, String.format("A%04d", i));

    final List<ProjectJSON> all = ProjectRingSettingsBean.loadRingProjects(fixture.settings().getAccountsClient(), null);
    // A null bound id lists everything; passing the bound id must drop exactly that one, as the
    // size check confirms.
    final List<ProjectJSON> choices = ProjectRingSettingsBean.loadRingProjects(fixture.settings().getAccountsClient(), RingId.createFrom(bound));
    final Set<String> ids = new HashSet<String>();
    // Set.add returns false on a repeat, and the failure names the repeated project.
    for (ProjectJSON project : choices) assertTrue(project.getName() + " is listed twice", ids.add(project.getId()));
    assertFalse(ids.contains(bound));
    assertEquals(all.size() - 1, choices.size());
  }

  /**
   * Creates a project on the accounts server with only a name and returns the id it assigns.
   */
  private static String createRingProject(ProjectClient client, String name) {
    final ProjectJSON project = new ProjectJSON();
    project.setName(name);
    return client.createProject(project, null).getId();
  }
}
