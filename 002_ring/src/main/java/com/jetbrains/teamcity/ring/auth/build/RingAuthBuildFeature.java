/*
 * Defines a build feature that authenticates a build against Hub, either as a user or as a
 * registered service, with settings kept as a string map. The class is its own properties
 * processor. process first checks the type, ID, secret and scope fields locally, and only if all
 * pass does it contact Hub. createAuthFlow turns a checked map into an OAuth2 token flow, and the
 * user check in process calls it. All Hub access goes through the RingSettingsEx given at
 * construction.
 */
package com.jetbrains.teamcity.ring.auth.build;

import com.intellij.hub.auth.oauth2.consumer.OAuth2TokenLoadException;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.teamcity.ring.RingSettingsEx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import jetbrains.buildServer.serverSide.BuildFeature;
import jetbrains.buildServer.serverSide.InvalidProperty;
import jetbrains.buildServer.serverSide.PropertiesProcessor;
import jetbrains.buildServer.util.PropertiesUtil;
import jetbrains.buildServer.web.openapi.PluginDescriptor;
import jetbrains.jetpass.client.accounts.ServiceCredentialsValidationResult;
import jetbrains.jetpass.client.oauth2.token.OAuth2TokenFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RingAuthBuildFeature extends BuildFeature implements PropertiesProcessor {
  /**
   * Feature type identifier; the PARAM_ and TYPE_ constants below are the parameter map's keys and
   * its allowed type values.
   */
  @NotNull public static final String TYPE = "com.jetbrains.teamcity.ring.BUILD_AUTH";

  @NotNull public static final String PARAM_TYPE = "type";
  @NotNull public static final String TYPE_USER = "user";
  @NotNull public static final String TYPE_SERVICE = "service";
  @NotNull public static final String PARAM_AUTH_ID = "auth-id";
  @NotNull public static final String PARAM_PWD = "pwd";
  @NotNull public static final String PARAM_SCOPE = "scope";

  @NotNull
  private final RingSettingsEx myRingSettings;
  @NotNull
  private final String myEditParamsJspPath;

  public RingAuthBuildFeature(@NotNull final RingSettingsEx ringSettings, @NotNull final PluginDescriptor pluginDescriptor) {

    myRingSettings = ringSettings;
    myEditParamsJspPath = pluginDescriptor.getPluginResourcesPath("auth/build/editRingAuthBuildFeatureParams.jsp");
  }

  @NotNull
  @Override
  public String getType() {
      return TYPE;
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "Hub authentication";
  }

  @NotNull
  @Override
  public String getEditParametersUrl() {
    return myEditParamsJspPath;
  }

  @NotNull
  @Override
  public String describeParameters(@NotNull Map<String, String> params) {
    // Any type other than "service", including a missing one, is described as a user; for type
    // service and auth-id deploy this gives: Authenticating build as the service "deploy".
    return "Authenticating build as the " + (isService(params.get(PARAM_TYPE)) ? "service" : "user") + " \"" + params.get(PARAM_AUTH_ID) + "\"";
  }

  @Override
  @NotNull
  public PropertiesProcessor getParametersProcessor() {
    return this;
  }

  @NotNull
  @Override
  public Collection<InvalidProperty> process(@NotNull final Map<String, String> properties) {
    final Collection<InvalidProperty> result = new ArrayList<>();

    final String type = properties.get(PARAM_TYPE);
    if (PropertiesUtil.isEmptyOrNull(type)) {
      result.add(new InvalidProperty(PARAM_TYPE, "Authentication type must be chosen"));
    } else if (!type.equals(TYPE_USER) && !type.equals(TYPE_SERVICE)) {
      result.add(new InvalidProperty(PARAM_TYPE, "Unknown authentication type: " + type));
    } else {
      if (PropertiesUtil.isEmptyOrNull(properties.get(PARAM_AUTH_ID))) {
        result.add(new InvalidProperty(PARAM_AUTH_ID, (isService(type) ? "Service ID" : "Username") + " must be specified"));
      }
      if (PropertiesUtil.isEmptyOrNull(properties.get(PARAM_PWD))) {
        result.add(new InvalidProperty(PARAM_PWD, (isService(type) ? "Service secret" : "Password") + " must be specified"));
      }
    }
    // Scope is checked whatever the type outcome, so an unknown type with an empty scope gives two
    // errors.
    if (PropertiesUtil.isEmptyOrNull(properties.get(PARAM_SCOPE))) {
      result.add(new InvalidProperty(PARAM_SCOPE, "Scope must be specified"));
    }

    // Remote checks run only when every local check passed; a service type with an empty scope
    // yields one error and Hub is never contacted.
    if (result.isEmpty()) {
      if (isService(type)) {
        ServiceCredentialsValidationResult validationResult = myRingSettings.getHubClient().getAccountsClient(createAuthFlow(properties)).checkServiceCredentials();
        String message = validationResult.getStatus().getMessage().replace("Ring", "Hub");
        // An unregistered service is reported on the ID field and a wrong secret on the secret
        // field, both using the server's status message.
        if (!validationResult.getRegistered()) {
          result.add(new InvalidProperty(PARAM_AUTH_ID, message));
        } else if (!validationResult.getSecretValid()) {
          result.add(new InvalidProperty(PARAM_PWD, message));
        }
      } else {
        // verify the user credentials by requesting a token
        try {
          createAuthFlow(properties).getRawToken();
        } catch (OAuth2TokenLoadException e) {
          // A token load failure reports its description and any other failure its message, both
          // on the password field.
          result.add(new InvalidProperty(PARAM_PWD, e.getDescription()));
        } catch (Exception e) {
          result.add(new InvalidProperty(PARAM_PWD, e.getMessage()));
        }
      }
    }

    return result;
  }

  @NotNull
  public OAuth2TokenFlow createAuthFlow(@NotNull Map<String, String> checkedParams) {
    OAuth2TokenFlow.Builder builder;
    // Service: client-credentials flow with the service's own ID and secret. User: resource-owner
    // flow, with the server's configured service ID and secret as the client and the entered
    // username and password as the owner.
    if (isService(checkedParams.get(PARAM_TYPE))) {
      builder = myRingSettings.getHubClient().getOAuthClient().clientFlow()
              .clientId(checkedParams.get(PARAM_AUTH_ID))
              .clientSecret(checkedParams.get(PARAM_PWD));
    } else {
      builder = myRingSettings.getHubClient().getOAuthClient().resourceOwnerFlow()
              .clientId(myRingSettings.getServiceId().getId())
              .clientSecret(myRingSettings.getServiceSecret())
              .username(checkedParams.get(PARAM_AUTH_ID))
              .password(checkedParams.get(PARAM_PWD));
    }
    // Each line of the scope value becomes one scope, so two lines request two scopes; the map
    // should already have passed process, which requires a non-empty scope.
    for (String scope : StringUtil.splitByLines(checkedParams.get(PARAM_SCOPE))) {
      builder.addScope(scope);
    }
    return (OAuth2TokenFlow) builder.build();
  }

  private static boolean isService(@Nullable String type) {
    return TYPE_SERVICE.equals(type);
  }

  @NotNull
  @Override
  public Map<String, String> getDefaultParameters() {
    // New features start with the user type selected.
    return Collections.singletonMap(PARAM_TYPE, TYPE_USER);
  }

  @Override
  public boolean isMultipleFeaturesPerBuildTypeAllowed() {
    // At most one such feature per build configuration.
    return false;
  }
}
