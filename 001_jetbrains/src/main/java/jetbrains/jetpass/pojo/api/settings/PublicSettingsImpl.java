/*
 * Carries public-facing settings, namely a locale, a company logo string, a system message and a
 * nullable motto flag, on top of the inherited settings state.
 */
package jetbrains.jetpass.pojo.api.settings;

import jetbrains.jetpass.api.settings.Locale;
import jetbrains.jetpass.api.settings.PublicSettings;

import org.jetbrains.annotations.Nullable;

public class PublicSettingsImpl extends SettingsImpl implements PublicSettings {

  private Locale myLocale;
  private String myCompanyLogo;
  private String mySystemMessage;
  private Boolean myHubMottoHidden;

  public PublicSettingsImpl() {
  }

  /**
   * Parses the string through LocaleImpl, so "fr_FR" yields language "fr" and region "FR"; a null
   * string throws there.
   */
  public PublicSettingsImpl(String locale) {
    setLocale(new LocaleImpl(locale));
  }

  /**
   * Gives the same value as getHubMottoHidden, so it returns null, not false, when the flag was
   * never set.
   */
  @Nullable
  public Boolean isHubMottoHidden() {
    return getHubMottoHidden();
  }

  public Locale getLocale() {
    return myLocale;
  }

  public void setLocale(Locale locale) {
    myLocale = locale;
  }

  public String getCompanyLogo() {
    return myCompanyLogo;
  }

  public void setCompanyLogo(String companyLogo) {
    myCompanyLogo = companyLogo;
  }

  public String getSystemMessage() {
    return mySystemMessage;
  }

  public void setSystemMessage(String systemMessage) {
    mySystemMessage = systemMessage;
  }

  public Boolean getHubMottoHidden() {
    return myHubMottoHidden;
  }

  public void setHubMottoHidden(Boolean hubMottoHidden) {
    myHubMottoHidden = hubMottoHidden;
  }

}
