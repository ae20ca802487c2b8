/*
 * Bundles the three dependencies that every BaseRingController takes in its constructor. These are
 * the server handed to the host's base controller, the manager that paths are registered with, and
 * the provider of allowed CORS origins. All fields are final, so one instance can serve every
 * controller.
 */
package com.jetbrains.teamcity.ring.web.api;

import com.jetbrains.teamcity.ring.sync.data.services.cors.RingCorsOriginsProvider;

import jetbrains.buildServer.serverSide.SBuildServer;
import jetbrains.buildServer.web.openapi.WebControllerManager;

import org.jetbrains.annotations.NotNull;

/**
 * What every {@link BaseRingController} needs from the host and the plug-in.
 */
public class RingControllerContext {
  @NotNull private final SBuildServer myServer;
  @NotNull private final WebControllerManager myWebControllerManager;
  @NotNull private final RingCorsOriginsProvider myCorsOriginsProvider;

  public RingControllerContext(@NotNull SBuildServer server,
                               @NotNull WebControllerManager webControllerManager,
                               @NotNull RingCorsOriginsProvider corsOriginsProvider) {
    myServer = server;
    myWebControllerManager = webControllerManager;
    myCorsOriginsProvider = corsOriginsProvider;
  }

  @NotNull
  public SBuildServer getServer() {
    return myServer;
  }

  @NotNull
  public WebControllerManager getWebControllerManager() {
    return myWebControllerManager;
  }

  @NotNull
  public RingCorsOriginsProvider getCorsOriginsProvider() {
    return myCorsOriginsProvider;
  }
}
