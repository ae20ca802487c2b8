package com.jetbrains.teamcity.ring.web.settings.export.factories;

import com.jetbrains.teamcity.ring.RingSettings;
import com.jetbrains.teamcity.ring.web.settings.RingSettingsPageContext;
import com.jetbrains.teamcity.ring.web.settings.export.UserDetailsExporterFactoryRegistry;

import jetbrains.buildServer.users.PropertyKey;
import jetbrains.buildServer.users.SimplePropertyKey;
import jetbrains.buildServer.util.positioning.PositionConstraint;

import org.jetbrains.annotations.NotNull;

/**
 * Links each exported user to an LDAP authentication module of the accounts server, with the
 * login the user has in this server's LDAP sign-in; the last of the detail options.
 */
public class LdapExporterFactory extends BaseLdapExporterFactory {
  /**
   * User property holding the user's login in the LDAP directory this server signs users in with.
   */
  @NotNull public static final PropertyKey LDAP_LOGIN_PROPERTY = new SimplePropertyKey("ldap.login");
  /**
   * The order id is the class name, so renaming or moving the class changes the id.
   */
  @NotNull public static final String ORDER_ID = LdapExporterFactory.class.getName();
  /**
   * The module's field in the dialog is "ldap:ldapAuthModuleId".
   */
  @NotNull public static final String AUTH_MODULE_PARAMETER_PREFIX = "ldap:";

  public LdapExporterFactory(@NotNull UserDetailsExporterFactoryRegistry registry,
                             @NotNull RingSettingsPageContext context,
                             @NotNull RingSettings ringSettings) {
    // The base class gets the login property to read, the prefix of its dialog fields, and the
    // settings page path resolved through the page context.
    super(registry, LDAP_LOGIN_PROPERTY, AUTH_MODULE_PARAMETER_PREFIX,
          context.getResourcePath("settings/export/factories/ldapExporterSettings.jsp"), ringSettings);
  }

  @NotNull
  @Override
  public String getDescription() {
    return "LDAP login";
  }

  @NotNull
  @Override
  public String getOrderId() {
    return ORDER_ID;
  }

  @NotNull
  @Override
  public PositionConstraint getConstraint() {
    // The LDAP option is placed after the password option. It stays last only while nothing else
    // is placed after it.
    return PositionConstraint.after(PasswordExporterFactory.ORDER_ID);
  }
}
