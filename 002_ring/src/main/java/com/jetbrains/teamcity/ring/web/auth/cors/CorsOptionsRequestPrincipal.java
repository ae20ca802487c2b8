/*
 * Principal that CorsOptionsRequestAuthorizer puts into preflight results; it carries no data of
 * its own.
 */
package com.jetbrains.teamcity.ring.web.auth.cors;

import jetbrains.buildServer.serverSide.auth.ServerPrincipal;

public class CorsOptionsRequestPrincipal extends ServerPrincipal {

  public CorsOptionsRequestPrincipal() {
    super(null, "");
  }

}
