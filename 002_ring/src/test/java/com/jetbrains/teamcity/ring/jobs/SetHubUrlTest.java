/*
 * Posts three accounts-server URLs to the General tab's update controller as admin and checks the
 * stored base URL after each. A padded URL with a trailing slash is saved trimmed. An address
 * where nothing answers and a string that is not a URL both return an invalidHubUrl error element
 * and leave the earlier URL in place.
 */
package com.jetbrains.teamcity.ring.jobs;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The General tab sets the accounts server's URL; a URL where no accounts server answers, or no
 * URL at all, is refused and the old one kept.
 */
public class SetHubUrlTest {
  @Rule public final PluginFixture fixture = new PluginFixture();

  @Test
  public void setsUrlAndRefusesWrongOne() throws Exception {
    // The spaces and the trailing slash are stripped before saving, so the stored value equals the
    // plain URL.
    final PluginFixture.Served saved = fixture.serve(updateHubUrl(" " + fixture.accounts.url() + "/ "));
    assertFalse(saved.body(), saved.body().contains("<error "));
    assertEquals(fixture.accounts.url(), fixture.settings().getHubBaseUrl());

    final PluginFixture.Served refused = fixture.serve(updateHubUrl("http://127.0.0.1:1/accounts"));
    assertTrue(refused.body(), refused.body().contains("<error id=\"invalidHubUrl\">"));
    assertEquals(fixture.accounts.url(), fixture.settings().getHubBaseUrl());

    final PluginFixture.Served malformed = fixture.serve(updateHubUrl("not a url"));
    assertTrue(malformed.body(), malformed.body().contains("<error id=\"invalidHubUrl\">"));
    assertEquals(fixture.accounts.url(), fixture.settings().getHubBaseUrl());
  }

  /**
   * Every request goes as the host's admin, so a refusal comes from the URL and not from
   * permissions.
   */
  private MockHttpServletRequest updateHubUrl(String url) {
    final MockHttpServletRequest request = PluginFixture.request("POST", "/hubPlugin/updateHubUrl.html", fixture.host.getAdmin());
    request.addParameter("hubUrl", url);
    return request;
  }
}
