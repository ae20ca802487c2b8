/*
 * Mutable bean for a password-based external auth module. It extends the base module directly, so
 * it shares no fields with ExternalAuthModuleImpl, and changes made there do not reach it. Besides
 * the same timeouts and flags it holds a change-password URI and a key store, all plain fields
 * that stay null until set.
 */
package jetbrains.jetpass.auth.module.api;

import jetbrains.jetpass.api.ssl.KeyStore;
import jetbrains.jetpass.auth.module.rest.client.api.ExternalAuthModule;
import jetbrains.jetpass.pojo.api.authority.BaseAuthModuleImpl;

public class ExternalPasswordAuthModuleImpl extends BaseAuthModuleImpl implements ExternalAuthModule {

  private Integer myReadTimeout;
  private Integer myConnectionTimeout;
  private Boolean myAllowedCreateNewUsers;
  private String myChangePasswordUri;
  private Boolean myAllowedToSavePassword;
  /**
   * Stays null until setKeyStore is called; nothing in this class builds one.
   */
  private KeyStore myKeyStore;

  /**
   * Delegates to the getter, so both names read one field. An unset field yields null, not false.
   */
  @Override
  public Boolean isAllowedCreateNewUsers() {
    return getAllowedCreateNewUsers();
  }

  /**
   * Same delegation as above, reading myAllowedToSavePassword through its getter.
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

  /**
   * Plain string that is not checked or parsed here.
   */
  public String getChangePasswordUri() {
    return myChangePasswordUri;
  }

  public void setChangePasswordUri(String value) {
    myChangePasswordUri = value;
  }

  public Boolean getAllowedToSavePassword() {
    return myAllowedToSavePassword;
  }

  public void setAllowedToSavePassword(Boolean value) {
    myAllowedToSavePassword = value;
  }

  public KeyStore getKeyStore() {
    return myKeyStore;
  }

  public void setKeyStore(KeyStore value) {
    myKeyStore = value;
  }
}
