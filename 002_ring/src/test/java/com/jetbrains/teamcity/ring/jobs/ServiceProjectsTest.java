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
 * J18: the resources of one service that belong to a project, listed with the user's own access token.
 */
public class ServiceProjectsTest {
  @Rule public final PluginFixture fixture = new PluginFixture();

  @Test
  public void listsProjectResourcesOfService() throws Exception {
    fixture.connect();
    final SUser admin = fixture.host.getAdmin();
    AccessTokenTest.obtainToken(fixture, admin, "admin", "admin", "/");

    final MockHttpServletRequest request = PluginFixture.request("GET", "/hubPlugin/serviceProjects.html", admin);
    request.addParameter("serviceQuery", "key: ci-server");
    final ModelAndView view = fixture.serve(request).view;
    assertEquals("/plugins/ring/oauth/serviceProjects.jsp", view.getViewName());
    final List<?> projects = (List<?>)view.getModel().get("projects");
    assertEquals(1, projects.size());
    final ResourceJSON resource = (ResourceJSON)projects.get(0);
    assertEquals("Demo build", resource.getName());
    assertEquals(NotMatchedProjectTest.DEMO_PROJECT_ID, resource.getProject().getId());
  }
}
