/*
 * Names under which a build's Hub token appears: config parameter, secure form, system property
 * and environment variable.
 */
package com.jetbrains.teamcity.ring.auth.build;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface RingAuthBuildParameters {
  @NotNull String TOKEN_CONFIG_PARAM = "teamcity.hub.auth.token";
  @NotNull String TOKEN_SECURE_CONFIG_PARAM = "secure:" + TOKEN_CONFIG_PARAM;
  @NotNull String TOKEN_SYSTEM_PARAM = "system." + TOKEN_CONFIG_PARAM;
  @NotNull String TOKEN_ENV_PARAM = "env.TEAMCITY_HUB_AUTH_TOKEN";

  /**
   * Lists three names; the secure-prefixed form is not among them.
   */
  @NotNull List<String> ALL_PARAMS = Arrays.asList(TOKEN_CONFIG_PARAM, TOKEN_SYSTEM_PARAM, TOKEN_ENV_PARAM);
}
