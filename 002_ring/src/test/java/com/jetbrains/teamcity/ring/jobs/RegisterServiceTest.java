/*
 * Posts the register-and-verify form as the admin with no prior connect(), so the form's hubUrl
 * supplies the accounts server. The XML answer must hold no error and a redirect to the accounts
 * server mentioning the new service id. The service's home URL, redirect URIs and secret are then
 * read back from the accounts server. Finally the General tab bean is filled once and reports the
 * service as not verified. After the admin signs in at the redirect page, the same bean gives no
 * error.
 */
package com.jetbrains.teamcity.ring.jobs;

import com.jetbrains.teamcity.ring.web.settings.RingSettingsGeneralBean;
import com.jetbrains.teamcity.ring.web.settings.RingSettingsGeneralTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jetbrains.jetpass.client.accounts.Partial;
import jetbrains.jetpass.client.accounts.ServiceCredentialsValidationResult;
import jetbrains.jetpass.rest.dto.ServiceJSON;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * "Register and verify" registers this server as a service of the accounts server, keeps its id
 * and secret, and sends the browser to the accounts server's page of that service, where an
 * administrator trusts it.
 */
public class RegisterServiceTest {
  @Rule public final PluginFixture fixture = new PluginFixture();

  @Test
  public void registersServiceAndRedirectsToVerify() throws Exception {
    final MockHttpServletRequest request = PluginFixture.request("POST", "/hubPlugin/registerAndVerifyService.html", fixture.host.getAdmin());
    request.addParameter("register", "true");
    request.addParameter("hubUrl", fixture.accounts.url());
    request.addParameter("additionalUrls", "http://ci.example.com\n\n");
    final String body = fixture.serve(request).body();

    // The answer is XML; any element starting "<error " means the registration failed.
    assertFalse(body, body.contains("<error "));
    assertTrue(fixture.settings().hasServiceId());
    final String serviceId = fixture.settings().getServiceId().getId();
    // A newly registered service gets its own id, different from the seed's service.
    assertNotEquals(PluginFixture.SERVICE_ID, serviceId);
    assertTrue(body, body.contains("<redirect>" + fixture.accounts.url()) && body.contains(serviceId));

    final ServiceJSON service = fixture.settings().getAccountsClient().getServiceClient()
                                       .getService(serviceId, Partial.service(Partial.Service.HOME_URL, Partial.Service.REDIRECT_URIS));
    assertEquals(PluginFixture.ROOT_URL, service.getHomeUrl());
    final List<String> redirectUris = new ArrayList<String>();
    service.getRedirectUris().forEach(redirectUris::add);
    assertTrue(redirectUris.toString(), redirectUris.contains(PluginFixture.ROOT_URL + "/hubPlugin/login.html"));
    assertTrue(redirectUris.toString(), redirectUris.contains("http://ci.example.com/hubPlugin/accessToken.html"));
    assertFalse(fixture.settings().getServiceSecret().isEmpty());

    // the General tab tells whether the service is verified as the accounts server answers now
    final Map<String, Object> model = new HashMap<String, Object>();
    fixture.host.getBean(RingSettingsGeneralTab.class).fillModel(model, PluginFixture.request("GET", "/admin/admin.html", fixture.host.getAdmin()));
    final RingSettingsGeneralBean tab = (RingSettingsGeneralBean)model.get("ringSettingsBean");
    assertEquals(ServiceCredentialsValidationResult.Status.SERVICE_NOT_VERIFIED.getMessage(), tab.getErrorMessage());
    // The redirect URL is cut out of the XML between the redirect tags and "&amp;" is turned back
    // into "&" before it is opened.
    final String servicePage = body.substring(body.indexOf("<redirect>") + "<redirect>".length(), body.indexOf("</redirect>")).replace("&amp;", "&");
    PluginFixture.signInAtAccountsServer(servicePage, "admin", "admin");
    // The bean was filled before the sign-in, yet its message is now null, so the message is taken
    // at call time and not stored by fillModel.
    assertNull(tab.getErrorMessage());
  }
}
