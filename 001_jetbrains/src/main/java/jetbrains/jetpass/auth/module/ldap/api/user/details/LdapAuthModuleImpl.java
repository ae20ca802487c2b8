/*
 * Holds the settings of an LDAP authentication module as mutable properties on top of the
 * external-password module base. Each setting has a getter required by LdapAuthModule and a setter
 * with no checks. Nothing is derived or validated here, so any value, including null, is stored
 * and returned exactly as given.
 */
package jetbrains.jetpass.auth.module.ldap.api.user.details;

import jetbrains.jetpass.auth.module.api.ExternalPasswordAuthModuleImpl;
import jetbrains.jetpass.auth.module.ldap.rest.client.api.LdapAuthModule;

public class LdapAuthModuleImpl extends ExternalPasswordAuthModuleImpl implements LdapAuthModule {

  private String filter;
  private String formatDN;
  private String emailAttributeName;
  private String fullNameAttributeName;
  private String jabberAttributeName;
  private String userIdAttributeName;
  private String vcsNameAttributeName;
  /**
   * Kept as a boxed Boolean that stays null until setUseBindUser is called. A caller that assigns
   * the result of isUseBindUser to a primitive boolean before then gets a NullPointerException.
   */
  private Boolean isUseBindUser;
  private String bindUserLogin;
  private String bindUserPassword;

  @Override
  public String getFilter() {
    return filter;
  }

  public void setFilter(String filter) {
    this.filter = filter;
  }

  @Override
  public String getFormatDN() {
    return formatDN;
  }

  public void setFormatDN(String formatDN) {
    this.formatDN = formatDN;
  }

  @Override
  public String getEmailAttributeName() {
    return emailAttributeName;
  }

  public void setEmailAttributeName(String emailAttributeName) {
    this.emailAttributeName = emailAttributeName;
  }

  @Override
  public String getFullNameAttributeName() {
    return fullNameAttributeName;
  }

  public void setFullNameAttributeName(String fullNameAttributeName) {
    this.fullNameAttributeName = fullNameAttributeName;
  }

  @Override
  public String getJabberAttributeName() {
    return jabberAttributeName;
  }

  public void setJabberAttributeName(String jabberAttributeName) {
    this.jabberAttributeName = jabberAttributeName;
  }

  @Override
  public String getUserIdAttributeName() {
    return userIdAttributeName;
  }

  public void setUserIdAttributeName(String userIdAttributeName) {
    this.userIdAttributeName = userIdAttributeName;
  }

  @Override
  public String getVCSNameAttributeName() {
    return vcsNameAttributeName;
  }

  public void setVCSNameAttributeName(String vcsNameAttributeName) {
    this.vcsNameAttributeName = vcsNameAttributeName;
  }

  @Override
  public Boolean isUseBindUser() {
    return isUseBindUser;
  }

  public void setUseBindUser(Boolean useBindUser) {
    isUseBindUser = useBindUser;
  }

  @Override
  public String getBindUserLogin() {
    return bindUserLogin;
  }

  public void setBindUserLogin(String bindUserLogin) {
    this.bindUserLogin = bindUserLogin;
  }

  @Override
  public String getBindUserPassword() {
    return bindUserPassword;
  }

  public void setBindUserPassword(String bindUserPassword) {
    this.bindUserPassword = bindUserPassword;
  }
}
