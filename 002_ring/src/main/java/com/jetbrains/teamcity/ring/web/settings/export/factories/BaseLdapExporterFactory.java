/*
 * Builds exporters that attach an LDAP login to each exported user record, tied to an LDAP
 * authentication module chosen on a settings form. Subclasses supply the user property that holds
 * the LDAP login, the form parameter prefix and the settings page path. createExporter first
 * checks the submitted module ID against the accounts client and returns null with a field error
 * if any check fails. Otherwise the returned exporter captures that validated ID and is then
 * called once per user.
 */
package com.jetbrains.teamcity.ring.web.settings.export.factories;

import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.teamcity.ring.RingId;
import com.jetbrains.teamcity.ring.RingSettings;
import com.jetbrains.teamcity.ring.sync.accounts.export.ExportUtil;
import com.jetbrains.teamcity.ring.sync.accounts.export.UserDetailsExporter;
import com.jetbrains.teamcity.ring.web.settings.export.UserDetailsExporterFactory;
import com.jetbrains.teamcity.ring.web.settings.export.UserDetailsExporterFactoryRegistry;

import javax.servlet.http.HttpServletRequest;

import jetbrains.buildServer.controllers.ActionErrors;
import jetbrains.buildServer.serverSide.InvalidProperty;
import jetbrains.buildServer.users.PropertyKey;
import jetbrains.buildServer.users.SUser;
import jetbrains.jetpass.auth.module.ldap.rest.client.json.LdapauthmoduleJSON;
import jetbrains.jetpass.auth.module.ldap.rest.client.json.LdapdetailsJSON;
import jetbrains.jetpass.client.accounts.Partial;
import jetbrains.jetpass.rest.dto.AuthmoduleJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseLdapExporterFactory implements UserDetailsExporterFactory {
  @NotNull
  private final PropertyKey myLdapLoginPropertyKey;
  @NotNull
  private final String myAuthModuleParameterPrefix;
  @NotNull
  private final String mySettingsJspPath;
  @NotNull
  private final RingSettings myRingSettings;

  public BaseLdapExporterFactory(@NotNull UserDetailsExporterFactoryRegistry registry,
                                 @NotNull PropertyKey ldapLoginPropertyKey,
                                 @NotNull String authModuleParameterPrefix,
                                 @NotNull String settingsJspPath,
                                 @NotNull RingSettings ringSettings
  ) {
    myLdapLoginPropertyKey = ldapLoginPropertyKey;
    myAuthModuleParameterPrefix = authModuleParameterPrefix;
    mySettingsJspPath = settingsJspPath;
    myRingSettings = ringSettings;

    // Registering on construction means every instance, including each subclass, joins the
    // registry without a separate call.
    registry.register(this);
  }

  @Nullable
  @Override
  public UserDetailsExporter createExporter(@NotNull HttpServletRequest request, @NotNull ActionErrors errors) {
    // The same name is used to read the request value and to key every error, so errors attach to
    // that form field; a prefix "p." gives "p.ldapAuthModuleId".
    final String ldapAuthModuleIdPropertyName = myAuthModuleParameterPrefix + "ldapAuthModuleId";
    final RingId ldapAuthModuleId = RingId.createFrom(request.getParameter(ldapAuthModuleIdPropertyName));
    if (ldapAuthModuleId == null) {
      errors.addError(new InvalidProperty(ldapAuthModuleIdPropertyName, "ID must be specified"));
      return null;
    }
    // Only the ID field is requested, which is enough to confirm that the module exists and to
    // check its type.
    final AuthmoduleJSON authModule =
      myRingSettings.getAccountsClient().getAuthModuleClient().getAuthModule(ldapAuthModuleId.getId(), Partial.authmodule(Partial.Authmodule.ID));
    if (authModule == null) {
      errors.addError(new InvalidProperty(ldapAuthModuleIdPropertyName, "Authentication module with such ID does not exist"));
      return null;
    }
    // The client can return modules of other kinds, so an existing but non-LDAP module is rejected
    // separately.
    if (!(authModule instanceof LdapauthmoduleJSON)) {
      errors.addError(new InvalidProperty(ldapAuthModuleIdPropertyName, "Authentication module with such ID is not an LDAP one"));
      return null;
    }

    return new UserDetailsExporter() {
      @Override
      public void exportUserDetails(@NotNull final SUser user, @NotNull UserJSON userJSON) {
        // An empty or whitespace-only property falls back to the user's own username, so "  "
        // exports the username instead.
        String ldapLogin = user.getPropertyValue(myLdapLoginPropertyKey);
        if (StringUtil.isEmptyOrSpaces(ldapLogin)) {
          ldapLogin = user.getUsername();
        }
        final LdapdetailsJSON ldapDetailsJSON = new LdapdetailsJSON();
        ldapDetailsJSON.setUserid(ldapLogin);
        // The module is referenced by a fresh object holding only its ID rather than by the
        // fetched module.
        final AuthmoduleJSON authModuleJSON = new AuthmoduleJSON();
        authModuleJSON.setId(ldapAuthModuleId.getId());
        ldapDetailsJSON.setAuthModule(authModuleJSON);
        ExportUtil.exportUserDetails(ldapDetailsJSON, userJSON);
      }
    };
  }

  @Override
  public boolean isEnabledByDefault() {
    // This exporter must be opted into on the settings form.
    return false;
  }

  @NotNull
  public String getSettingsJspPath() {
    return mySettingsJspPath;
  }
}
