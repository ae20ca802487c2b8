/*
 * Drives the service-projects page twice through the fixture. The first request, made before the
 * admin has a token, yields only an access-token URL. The test follows that URL's callbackUrl
 * through the token flow, which must end back at that same callback. The second request then lists
 * the project resources that the service query selects.
 */
package com.jetbrains.teamcity.ring.jobs;

import java.util.List;

import jetbrains.buildServer.users.SUser;
import jetbrains.jetpass.rest.dto.ResourceJSON;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.servlet.ModelAndView;

import static org.junit.Assert.assertEquals;

/**
 * The resources of one service that belong to a project, listed with the user's own access token,
 * which the user obtains in a round trip that comes back to the page.
 */
public class ServiceProjectsTest {
  @Rule public final PluginFixture fixture = new PluginFixture();

  @Test
  public void listsProjectResourcesOfService() throws Exception {
    fixture.connect();
    final SUser admin = fixture.host.getAdmin();
    // Without a stored token the model carries accessTokenUrl instead of projects, and its
    // callbackUrl leads back to this page with the same serviceQuery.
    final String tokenUrl = (String)fixture.serve(serviceProjects(admin)).view.getModel().get("accessTokenUrl");
    final String back = PluginFixture.queryParameters("http://host" + tokenUrl).get("callbackUrl");
    assertEquals(back, AccessTokenTest.obtainToken(fixture, admin, "admin", "admin", back));
    assertEquals("key: ci-server", PluginFixture.queryParameters("http://host" + back).get("serviceQuery"));

    final ModelAndView view = fixture.serve(serviceProjects(admin)).view;
    assertEquals("/plugins/ring/oauth/serviceProjects.jsp", view.getViewName());
    final List<?> projects = (List<?>)view.getModel().get("projects");
    assertEquals(1, projects.size());
    final ResourceJSON resource = (ResourceJSON)projects.get(0);
    assertEquals("Demo build", resource.getName());
    assertEquals(NotMatchedProjectTest.DEMO_PROJECT_ID, resource.getProject().getId());
  }

  /**
   * Builds the GET for the page, filtered by the serviceQuery parameter that the callback must
   * keep.
   */
  private static MockHttpServletRequest serviceProjects(SUser user) {
    final MockHttpServletRequest request = PluginFixture.request("GET", "/hubPlugin/serviceProjects.html", user);
    request.addParameter("serviceQuery", "key: ci-server");
    return request;
  }
}
