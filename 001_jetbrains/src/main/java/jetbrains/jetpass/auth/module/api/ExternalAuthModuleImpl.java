/*
 * Mutable bean for an external auth module. It adds read and connection timeouts and two
 * permission flags to the base module. Each field has a plain getter and setter and stays null
 * until set. The is-prefixed methods delegate to the get-prefixed ones, so both names read the
 * same field.
 */
package jetbrains.jetpass.auth.module.api;

import jetbrains.jetpass.auth.module.rest.client.api.ExternalAuthModule;
import jetbrains.jetpass.pojo.api.authority.BaseAuthModuleImpl;

public class ExternalAuthModuleImpl extends BaseAuthModuleImpl implements ExternalAuthModule {

  /**
   * Boxed and nullable; no default or unit is applied here.
   */
  private Integer myReadTimeout;
  private Integer myConnectionTimeout;
  private Boolean myAllowedCreateNewUsers;
  private Boolean myAllowedToSavePassword;

  /**
   * Delegates rather than reading the field, so a subclass that overrides the getter changes this
   * too. An unset flag returns null, not false.
   */
  @Override
  public Boolean isAllowedCreateNewUsers() {
    return getAllowedCreateNewUsers();
  }

  /**
   * Same delegation as above; returns null when the flag was never set.
   */
  public Boolean isAllowedToSavePassword() {
    return getAllowedToSavePassword();
  }

  @Override
  public Integer getReadTimeout() {
    return myReadTimeout;
  }

  public void setReadTimeout(Integer value) {
    myReadTimeout = value;
  }

  @Override
  public Integer getConnectionTimeout() {
    return myConnectionTimeout;
  }

  public void setConnectionTimeout(Integer value) {
    myConnectionTimeout = value;
  }

  public Boolean getAllowedCreateNewUsers() {
    return myAllowedCreateNewUsers;
  }

  public void setAllowedCreateNewUsers(Boolean value) {
    myAllowedCreateNewUsers = value;
  }

  public Boolean getAllowedToSavePassword() {
    return myAllowedToSavePassword;
  }

  public void setAllowedToSavePassword(Boolean value) {
    myAllowedToSavePassword = value;
  }
}
