/*
 * Holds a locale as its full name plus a language and an optional region, which the one-argument
 * constructor derives by splitting the name.
 */
package jetbrains.jetpass.pojo.api.settings;

import jetbrains.jetpass.api.settings.Locale;

public class LocaleImpl implements Locale {

  private String myName;
  private String myLanguage;
  private String myRegion;

  public LocaleImpl() {
  }

  public LocaleImpl(String name) {
    setName(name);
    // Splits on underscore or hyphen, so "en_US" or "en-US" give language "en" and region "US",
    // while "en" leaves the region null. A null name throws NullPointerException here.
    final String[] langWithRegion = name.split("[_-]");
    setLanguage(langWithRegion[0]);
    if (langWithRegion.length > 1)
      setRegion(langWithRegion[1]);
  }

  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  public String getLanguage() {
    return myLanguage;
  }

  public void setLanguage(String language) {
    myLanguage = language;
  }

  public String getRegion() {
    return myRegion;
  }

  public void setRegion(String region) {
    myRegion = region;
  }

}
