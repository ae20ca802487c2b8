package com.jetbrains.teamcity.ring.web.auth;

import com.jetbrains.teamcity.ring.RingConstants;
import com.jetbrains.teamcity.ring.RingSettingsEx;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import jetbrains.buildServer.serverSide.auth.LoginConfiguration;
import jetbrains.buildServer.web.openapi.PagePlaces;
import jetbrains.buildServer.web.openapi.PluginDescriptor;
import jetbrains.buildServer.web.openapi.SimplePageExtension;

import org.jetbrains.annotations.NotNull;

/**
 * The link under the host's login form that signs in through the accounts server's page
 * ({@link RingSettingsEx#getLoginPageLinkText()}); shown while single sign-on is configured and this
 * server is registered with the accounts server, and left out while its URL cannot be made.
 */
public class RingLoginPageExtension extends SimplePageExtension {
  @NotNull private final RingSettingsEx myRingSettings;
  @NotNull private final CodeFlowFactory myCodeFlowFactory;
  @NotNull private final LoginConfiguration myLoginConfiguration;

  public RingLoginPageExtension(@NotNull PagePlaces pagePlaces,
                                @NotNull PluginDescriptor pluginDescriptor,
                                @NotNull RingSettingsEx ringSettings,
                                @NotNull CodeFlowFactory codeFlowFactory,
                                @NotNull LoginConfiguration loginConfiguration) {
    super(pagePlaces);
    myRingSettings = ringSettings;
    myCodeFlowFactory = codeFlowFactory;
    myLoginConfiguration = loginConfiguration;
    // The fragment under the login form; fillModel puts "linkText" and "loginUrl" into its model.
    setIncludeUrl(pluginDescriptor.getPluginResourcesPath("auth/loginPageLink.jsp"));
    register();
  }

  @Override
  public boolean isAvailable(@NotNull HttpServletRequest request) {
    // Checked on every request, so switching the module off or removing the registration hides the
    // link without restarting. Both conditions must hold.
    return myLoginConfiguration.isAuthModuleConfigured(RingSsoAuthScheme.class) && myRingSettings.hasServiceId();
  }

  @Override
  public void fillModel(@NotNull Map<String, Object> model, @NotNull HttpServletRequest request) {
    // Put in before the URL is asked for, so the text is in the model even when "loginUrl" is left
    // out.
    model.put("linkText", myRingSettings.getLoginPageLinkText());
    try {
      // No return URL is given, unlike the redirect made by RingSsoAuthScheme, since this link is
      // not tied to a page the user asked for.
      model.put("loginUrl", RingLoginController.createLoginUrl(myCodeFlowFactory, request, null));
    } catch (IOException | RuntimeException e) {
      // the accounts server cannot be asked for the sign-in URL: no link until it can
      RingConstants.AUTH_LOG.warn("No sign-in link on the login page: " + e.getMessage());
    }
  }
}
