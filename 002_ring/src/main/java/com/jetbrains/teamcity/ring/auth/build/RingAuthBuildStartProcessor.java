package com.jetbrains.teamcity.ring.auth.build;

import com.intellij.hub.auth.oauth2.consumer.OAuth2TokenLoadException;

import java.util.Map;

import jetbrains.buildServer.serverSide.BuildStartProcessor;
import jetbrains.buildServer.serverSide.StartingBuild;

import org.jetbrains.annotations.NotNull;

/**
 * Gives a starting build that has the accounts server authentication feature its token: the token
 * goes into the secure parameter, and each name of {@link RingAuthBuildParameters#ALL_PARAMS}
 * refers to it.
 */
public class RingAuthBuildStartProcessor implements BuildStartProcessor {
  @NotNull private final RingAuthBuildFeature myBuildFeature;

  public RingAuthBuildStartProcessor(@NotNull RingAuthBuildFeature buildFeature) {
    myBuildFeature = buildFeature;
  }

  @Override
  public void buildStarting(@NotNull StartingBuild build) {
    final Map<String, String> featureParams = build.getBuildFeatureParameters(RingAuthBuildFeature.TYPE);
    // Builds without the feature are left untouched.
    if (featureParams == null) return;
    final String token;
    try {
      token = myBuildFeature.createAuthFlow(featureParams).getRawToken();
    } catch (OAuth2TokenLoadException e) {
      // Failing to get a token stops the build from starting, rather than letting it run without
      // one.
      throw new IllegalStateException("Failed to get a token from the accounts server: " + e.getMessage(), e);
    }
    // The raw token is set only once, under the secure parameter.
    build.addParameter(RingAuthBuildParameters.TOKEN_SECURE_CONFIG_PARAM, token);
    for (String name : RingAuthBuildParameters.ALL_PARAMS) {
      // The other names hold just a "%name%" reference to the secure parameter, not the token
      // itself.
      build.addParameter(name, "%" + RingAuthBuildParameters.TOKEN_SECURE_CONFIG_PARAM + "%");
    }
  }
}
