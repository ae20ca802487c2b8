/*
 * Declares the LDAP settings exposed by an external password module: search filter, DN format,
 * user attribute names and optional bind-user credentials.
 */
package jetbrains.jetpass.auth.module.ldap.rest.client.api;

import jetbrains.jetpass.auth.module.rest.client.api.ExternalPasswordAuthModule;

public interface LdapAuthModule extends ExternalPasswordAuthModule {

  String getFilter();

  String getFormatDN();

  String getFullNameAttributeName();

  String getUserIdAttributeName();

  String getEmailAttributeName();

  String getJabberAttributeName();

  String getVCSNameAttributeName();

  Boolean isUseBindUser();

  String getBindUserLogin();

  String getBindUserPassword();
}
