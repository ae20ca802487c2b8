/*
 * Holds an OpenID auth module's settings as plain mutable strings on top of the external auth
 * module base: attribute schema names for email, first, last and full name and avatar, plus a URL
 * pattern and an icon URL. Each value is read through an OpenIDAuthModule getter and written by
 * its matching setter, with nothing checked or defaulted in between. Any field never set reads as
 * null.
 */
package jetbrains.jetpass.auth.module.openid.api.user.details;

import jetbrains.jetpass.auth.module.api.ExternalAuthModuleImpl;
import jetbrains.jetpass.auth.module.openid.rest.client.api.OpenIDAuthModule;

public class OpenIdAuthModuleImpl extends ExternalAuthModuleImpl implements OpenIDAuthModule {

  /**
   * Fields are neither final nor guarded, so an instance filled on one thread must be handed over
   * safely before another thread reads it.
   */
  private String  myEmailSchema;
  private String  myFirstNameSchema;
  private String  myLastNameSchema;
  private String  myFullNameSchema;
  private String  myAvatarSchema;
  private String  myUrlPattern;
  private String  myIconUrl;

  @Override
  public String getEmailSchema() {
    return myEmailSchema;
  }

  /**
   * Stores the argument exactly as given, including null or an empty string.
   */
  public void setEmailSchema(final String emailSchema) {
    myEmailSchema = emailSchema;
  }

  @Override
  public String getFirstNameSchema() {
    return myFirstNameSchema;
  }

  public void setFirstNameSchema(final String firstNameSchema) {
    myFirstNameSchema = firstNameSchema;
  }

  @Override
  public String getLastNameSchema() {
    return myLastNameSchema;
  }

  public void setLastNameSchema(final String lastNameSchema) {
    myLastNameSchema = lastNameSchema;
  }

  @Override
  public String getFullNameSchema() {
    return myFullNameSchema;
  }

  public void setFullNameSchema(final String fullNameSchema) {
    myFullNameSchema = fullNameSchema;
  }

  @Override
  public String getAvatarSchema() {
    return myAvatarSchema;
  }

  public void setAvatarSchema(final String avatarSchema) {
    myAvatarSchema = avatarSchema;
  }

  @Override
  public String getUrlPattern() {
    return myUrlPattern;
  }

  public void setUrlPattern(final String urlPattern) {
    myUrlPattern = urlPattern;
  }

  @Override
  public String getIconUrl() {
    return myIconUrl;
  }

  public void setIconUrl(final String iconUrl) {
    myIconUrl = iconUrl;
  }
}
