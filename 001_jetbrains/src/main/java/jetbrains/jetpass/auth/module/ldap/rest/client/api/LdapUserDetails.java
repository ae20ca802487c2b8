/*
 * Extends user details with LDAP-sourced values: user id, full name, password-change URL, Jabber
 * contact and VCS name.
 */
package jetbrains.jetpass.auth.module.ldap.rest.client.api;

import jetbrains.jetpass.api.authority.details.UserDetails;
import jetbrains.jetpass.api.authority.profile.JabberContact;

public interface LdapUserDetails extends UserDetails {

  String getUserid();

  String getFullName();

  String getChangePasswordUrl();

  JabberContact getJabber();

  String getVCSName();
}
