/*
 * Creates a host project named like the seed's accounts-server project and collects health items
 * of the not-matched report type. Exactly one item is expected, carrying the project and the
 * suggested project id, and its page extension must be available. After the admin obtains a token,
 * the quick-fix page's bean supplies the ids. Posting them to the binding controller makes both
 * the item and the extension's availability disappear. notMatchedItems and bind are shared with
 * ProjectBindingTest.
 */
package com.jetbrains.teamcity.ring.jobs;

import com.jetbrains.teamcity.ring.web.healthReports.projects.MatchSuggestedProjectQuickFixController;
import com.jetbrains.teamcity.ring.web.healthReports.projects.NotMatchedProjectHealthItemPageExtension;
import com.jetbrains.teamcity.ring.web.healthReports.projects.NotMatchedProjectsReport;
import com.jetbrains.teamcity.ring.web.settings.project.ProjectRingSettingsController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jetbrains.buildServer.serverSide.healthStatus.HealthStatusItem;
import jetbrains.buildServer.serverSide.healthStatus.HealthStatusReport;
import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.web.openapi.healthStatus.HealthStatusItemPageExtension;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.servlet.ModelAndView;

import stubs.host.HostProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * A project bound to no accounts server project shows a health item suggesting the project of
 * the same name; its quick fix binds the project to it, and the item is gone.
 */
public class NotMatchedProjectTest {
  /** The seed's accounts server project "Demo". */
  static final String DEMO_PROJECT_ID = "a7e3c1b9-2d4f-4a6b-8c0e-1f3a5b7d9e21";

  @Rule public final PluginFixture fixture = new PluginFixture();

  @Test
  public void quickFixBindsSuggestedProject() throws Exception {
    fixture.connect();
    final SUser admin = fixture.host.getAdmin();
    // Name and external id are both "Demo", equal to the seed project's name, which is what the
    // suggestion is based on.
    final HostProject demo = fixture.host.getProjectManager().createProject(fixture.host.getProjectManager().getRootProject(), "Demo", "Demo");

    final List<HealthStatusItem> items = notMatchedItems(fixture);
    assertEquals(1, items.size());
    assertSame(demo, items.get(0).getAdditionalData().get("project"));
    assertEquals(DEMO_PROJECT_ID, items.get(0).getAdditionalData().get("suggestedRingProjectId"));
    final MockHttpServletRequest page = PluginFixture.request("GET", "/project.html", admin);
    // The page extension reads the health item from this request attribute; the same request is
    // reused after binding to see it become unavailable.
    page.setAttribute(HealthStatusItemPageExtension.STATUS_ITEM_ATTRIBUTE, items.get(0));
    assertTrue(fixture.host.getBean(NotMatchedProjectHealthItemPageExtension.class).isAvailable(page));

    // The admin gets an accounts-server token before the quick fix, which asks the accounts server
    // about the suggested project.
    AccessTokenTest.obtainToken(fixture, admin, "admin", "admin", "/");
    final MockHttpServletRequest quickFix = PluginFixture.request("GET", "/hubPlugin/matchSuggestedProjectQuickFix.html", admin);
    quickFix.addParameter("projectExternalId", "Demo");
    quickFix.addParameter("suggestedRingProjectId", DEMO_PROJECT_ID);
    final ModelAndView view = fixture.serve(quickFix).view;
    assertEquals("/plugins/ring/healthReports/projects/matchSuggestedProjectQuickFix.jsp", view.getViewName());
    final MatchSuggestedProjectQuickFixController.Bean bean = (MatchSuggestedProjectQuickFixController.Bean)view.getModel().get("bean");
    assertEquals("Demo", bean.getSuggestedRingProject().getName());
    // The project's link is the accounts server's base URL, then "/projects/", then the project
    // id.
    assertEquals(fixture.accounts.url() + "/projects/" + DEMO_PROJECT_ID, bean.getSuggestedRingProject().getUrl());

    // The ids are taken from the bean rather than the constants, so the bean's values are shown to
    // be usable; an empty errors element means the binding succeeded.
    assertEquals("<response><errors /></response>", bind(fixture, admin, bean.getProjectExternalId(), bean.getSuggestedRingProject().getId().getId()));
    assertTrue(notMatchedItems(fixture).isEmpty());
    // The same health item object is no longer accepted once the project is bound.
    assertFalse(fixture.host.getBean(NotMatchedProjectHealthItemPageExtension.class).isAvailable(page));
  }

  /**
   * Concatenates the items of every report whose type equals the not-matched type; the result is
   * empty when no such report has items.
   */
  static List<HealthStatusItem> notMatchedItems(PluginFixture fixture) {
    final List<HealthStatusItem> result = new ArrayList<HealthStatusItem>();
    for (Map.Entry<HealthStatusReport, List<HealthStatusItem>> entry : fixture.host.collectHealthItems().entrySet()) {
      if (entry.getKey().getType().equals(NotMatchedProjectsReport.REPORT_TYPE)) result.addAll(entry.getValue());
    }
    return result;
  }

  /**
   * Posts the binding form as the page's script does; the XML answer.
   */
  static String bind(PluginFixture fixture, SUser user, String projectExternalId, String ringProjectId) throws Exception {
    // A POST as the given user to the controller's path; the raw XML body is returned, and an
    // empty ringProjectId (as ProjectBindingTest sends) unbinds.
    final MockHttpServletRequest request = PluginFixture.request("POST", ProjectRingSettingsController.PATH, user);
    request.addParameter("projectExternalId", projectExternalId);
    request.addParameter("ringProjectId", ringProjectId);
    return fixture.serve(request).body();
  }
}
