/*
 * Runs the applications page for one application name twice. The first request, made without a
 * token, should return errorCode newTokenRequired and a link to the token page. The test takes the
 * callbackUrl out of that link and runs the full token flow through AccessTokenTest.obtainToken,
 * which must send the browser back to the same callback that still carries the application name.
 * The second request should render the page with the one service the fixture registers.
 */
package com.jetbrains.teamcity.ring.jobs;

import java.util.List;

import jetbrains.buildServer.users.SUser;
import jetbrains.jetpass.rest.dto.ServiceJSON;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.servlet.ModelAndView;

import static org.junit.Assert.assertEquals;

/**
 * The services of one application, listed with the user's own access token; without one the
 * page asks for it and the token's round trip comes back to the page.
 */
public class AvailableApplicationsTest {
  @Rule public final PluginFixture fixture = new PluginFixture();

  @Test
  public void listsServicesOfApplication() throws Exception {
    fixture.connect();
    final SUser admin = fixture.host.getAdmin();

    final ModelAndView noToken = fixture.serve(applications(admin)).view;
    assertEquals("newTokenRequired", noToken.getModel().get("errorCode"));

    final String back = PluginFixture.queryParameters("http://host" + noToken.getModel().get("accessTokenUrl")).get("callbackUrl");
    // obtainToken returns where the token page finally redirects, which must be exactly the
    // callback it was given.
    assertEquals(back, AccessTokenTest.obtainToken(fixture, admin, "admin", "admin", back));
    // The callback keeps applicationName, so coming back reopens the page for the same
    // application.
    assertEquals("{CI server}", PluginFixture.queryParameters("http://host" + back).get("applicationName"));
    final ModelAndView view = fixture.serve(applications(admin)).view;
    assertEquals("/plugins/ring/oauth/availableApplications.jsp", view.getViewName());
    final List<?> services = (List<?>)view.getModel().get("services");
    assertEquals(1, services.size());
    assertEquals(PluginFixture.SERVICE_ID, ((ServiceJSON)services.get(0)).getId());
    assertEquals("http://127.0.0.1:8111", ((ServiceJSON)services.get(0)).getHomeUrl());
  }

  /**
   * Builds the applications page request for the given user; the braces in "{CI server}" are
   * literal text that must survive the token round trip unchanged.
   */
  static MockHttpServletRequest applications(SUser user) {
    final MockHttpServletRequest request = PluginFixture.request("GET", "/hubPlugin/applications.html", user);
    request.addParameter("applicationName", "{CI server}");
    return request;
  }
}
