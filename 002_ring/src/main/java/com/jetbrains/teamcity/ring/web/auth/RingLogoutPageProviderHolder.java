/*
 * A single logout provider is created in the constructor and added to or removed from the
 * extension holder under this class's name. init must be called to attach the configuration
 * listener and to sync once with the current settings; after that, every configuration change
 * re-runs the same check. The provider returns Hub's logout URI, or the server's default logout
 * page if building the flow throws.
 */
package com.jetbrains.teamcity.ring.web.auth;

import com.jetbrains.teamcity.ring.RingUtil;

import javax.servlet.http.HttpServletRequest;

import jetbrains.buildServer.ExtensionHolder;
import jetbrains.buildServer.controllers.actions.LogoutPageProvider;
import jetbrains.buildServer.controllers.login.WebLoginModelEx;
import jetbrains.buildServer.serverSide.auth.AuthModule;
import jetbrains.buildServer.serverSide.auth.LoginConfiguration;
import jetbrains.buildServer.serverSide.impl.auth.LoginConfigurationEx;
import jetbrains.buildServer.serverSide.impl.auth.LoginConfigurationListener;

import org.jetbrains.annotations.NotNull;

/**
 * Registers a logout page provider leading to the Hub logout flow
 * while Hub HTTP authentication is enabled and forced.
 */
public class RingLogoutPageProviderHolder {
  @NotNull
  private final ExtensionHolder myExtensionHolder;
  @NotNull
  private final LoginConfiguration myLoginConfiguration;
  @NotNull
  private final LogoutPageProvider myLogoutPageProvider;

  public RingLogoutPageProviderHolder(@NotNull ExtensionHolder extensionHolder,
                                      @NotNull LoginConfiguration loginConfiguration,
                                      @NotNull CodeFlowFactory codeFlowFactory,
                                      @NotNull WebLoginModelEx webLoginModel) {
    myExtensionHolder = extensionHolder;
    myLoginConfiguration = loginConfiguration;
    myLogoutPageProvider = new LogoutPageProvider() {
      @NotNull
      @Override
      public String getLogoutUrl(@NotNull HttpServletRequest request) {
        try {
          // Any RuntimeException, including a wrapped IOException from the flow factory, falls
          // back to the default logout page, so logout always yields some URL.
          return codeFlowFactory.createLogoutFlow(request).getAuthUri().toASCIIString();
        } catch (RuntimeException ignored) {
          return webLoginModel.getDefaultLogoutPageUrl(request);
        }
      }
    };
  }

  public void init() {
    ((LoginConfigurationEx)myLoginConfiguration).addListener(new LoginConfigurationListener() {
      @Override
      public void loginConfigurationChanged() {
        registerOrUnregisterLogoutUrlProvider();
      }
    });
    registerOrUnregisterLogoutUrlProvider();
  }

  private void registerOrUnregisterLogoutUrlProvider() {
    Class<LogoutPageProvider> extensionClass = LogoutPageProvider.class;
    // The runtime class name serves as a fixed ID, so every call registers, finds and removes the
    // same extension entry.
    String id = getClass().getName();
    if (isRingHttpAuthEnabledAndForced()) {
      // Change events can repeat while forcing stays on. The lookup stops the same provider from
      // being registered twice.
      if (myExtensionHolder.getExtension(extensionClass, id) == null) {
        myExtensionHolder.registerExtension(extensionClass, id, myLogoutPageProvider);
      }
    } else {
      myExtensionHolder.unregisterExtension(extensionClass, id);
    }
  }

  private boolean isRingHttpAuthEnabledAndForced() {
    // Returns true as soon as any configured Ring SSO module forces HTTP auth. With no such
    // modules, it returns false and the provider is removed.
    for (AuthModule<RingSsoAuthScheme> ringSsoAuthScheme : myLoginConfiguration.getConfiguredAuthModules(RingSsoAuthScheme.class)) {
      if (RingUtil.isHttpAuthForced(ringSsoAuthScheme.getProperties())) {
        return true;
      }
    }
    return false;
  }
}
