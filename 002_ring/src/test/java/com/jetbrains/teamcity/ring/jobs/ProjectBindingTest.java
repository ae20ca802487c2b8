/*
 * Binds a project and then unbinds it through the same POST used by the quick fix. Between those
 * steps it checks the project tab's model, the resource created on the accounts server, and the
 * resource id saved in the project's plugin-settings.xml. A subproject's tab must report the bound
 * parent and its accounts-server project. Unbinding must delete the resource and clear the tab's
 * match. The admin's token is obtained first, because the tab lists accounts-server projects.
 */
package com.jetbrains.teamcity.ring.jobs;

import com.jetbrains.teamcity.ring.web.settings.project.ProjectRingSettingsBean;
import com.jetbrains.teamcity.ring.web.settings.project.ProjectRingSettingsTab;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jetbrains.buildServer.serverSide.SProject;
import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.web.openapi.ProjectTab;
import jetbrains.jetpass.client.accounts.ResourceClient;
import jetbrains.jetpass.rest.dto.ResourceJSON;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import stubs.host.HostProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * A project is bound to an accounts server project from its tab: the accounts server gets a
 * resource of this service for it, the project's settings keep the resource, subprojects show the
 * binding, and unbinding deletes the resource.
 */
public class ProjectBindingTest {
  @Rule public final PluginFixture fixture = new PluginFixture();

  @Test
  public void bindsAndUnbindsProject() throws Exception {
    fixture.connect();
    final SUser admin = fixture.host.getAdmin();
    final HostProject shop = fixture.host.getProjectManager().createProject(fixture.host.getProjectManager().getRootProject(), "Shop", "Shop");
    // Web is a child of Shop and is never bound itself; it shows how bindings are inherited.
    final HostProject web = fixture.host.getProjectManager().createProject(shop, "ShopWeb", "Web");

    AccessTokenTest.obtainToken(fixture, admin, "admin", "admin", "/");
    final ProjectRingSettingsBean before = tabBean(shop, admin);
    assertNull(before.getMatchedRingProject());
    // Before binding there is no match, yet the seed's Demo project is already among the offered
    // choices.
    assertTrue(before.getRingProjects().stream().anyMatch(p -> NotMatchedProjectTest.DEMO_PROJECT_ID.equals(p.getId())));

    assertEquals("<response><errors /></response>", NotMatchedProjectTest.bind(fixture, admin, "Shop", NotMatchedProjectTest.DEMO_PROJECT_ID));
    // The resource id comes from the file on disk, so the check covers persistence and not just
    // memory.
    final String resourceId = readResourceId(shop);
    final ResourceClient resources = fixture.settings().getAccountsClient().getResourceClient();
    final ResourceJSON resource = resources.getResource(resourceId, null);
    assertEquals("Shop", resource.getKey());
    // The home URL is the root URL plus "/project.html?projectId=" plus the external id, here
    // "Shop".
    assertEquals(PluginFixture.ROOT_URL + "/project.html?projectId=Shop", resource.getHomeUrl());
    assertEquals(PluginFixture.SERVICE_ID, resource.getService().getId());
    assertEquals(NotMatchedProjectTest.DEMO_PROJECT_ID, resource.getProject().getId());

    final ProjectRingSettingsBean child = tabBean(web, admin);
    // assertSame: the child's bean holds the very Shop project object, not a copy.
    assertSame(shop, child.getMatchedParentProject());
    assertEquals("Demo", child.getMatchedRingProject().getName());

    // An empty ringProjectId unbinds; afterwards the resource lookup returns null and the tab
    // shows no match.
    assertEquals("<response><errors /></response>", NotMatchedProjectTest.bind(fixture, admin, "Shop", ""));
    assertNull(resources.getResource(resourceId, null));
    assertNull(tabBean(shop, admin).getMatchedRingProject());
  }

  /**
   * The model of the project's tab, as the project page fills it.
   */
  private ProjectRingSettingsBean tabBean(SProject project, SUser user) {
    final ProjectRingSettingsTab tab = fixture.host.getBean(ProjectRingSettingsTab.class);
    final MockHttpServletRequest page = PluginFixture.request("GET", "/project.html", user);
    page.setAttribute(ProjectTab.PROJECT_ATTRIBUTE, project);
    // fillModel is called only after isAvailable is asserted, as the project page would do.
    assertTrue(tab.isAvailable(page));
    final Map<String, Object> model = new HashMap<String, Object>();
    tab.fillModel(model, page);
    return (ProjectRingSettingsBean)model.get("projectRingSettingsBean");
  }

  /**
   * The resource id the host keeps in the project's configuration.
   */
  private String readResourceId(SProject project) throws Exception {
    final File file = new File(fixture.host.getConfigDir(), "projects/" + project.getProjectId() + "/plugin-settings.xml");
    // The pattern needs at least one character and takes only the first projectResourceId
    // attribute in the file.
    final Matcher matcher = Pattern.compile("projectResourceId=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    assertTrue(file + " keeps no resource id", matcher.find());
    return matcher.group(1);
  }
}
