/*
 * Holds two nullable Integer interval values on top of the inherited settings state. Both stay
 * null until set, and the accessors store and return them without checks or defaults.
 */
package jetbrains.jetpass.pojo.api.settings;

import jetbrains.jetpass.api.settings.InternalSettings;

public class InternalSettingsImpl extends SettingsImpl implements InternalSettings {

  private Integer mySessionInterval;
  private Integer myRememberMeInterval;

  public Integer getSessionInterval() {
    return mySessionInterval;
  }

  public void setSessionInterval(Integer sessionInterval) {
    mySessionInterval = sessionInterval;
  }

  public Integer getRememberMeInterval() {
    return myRememberMeInterval;
  }

  public void setRememberMeInterval(Integer rememberMeInterval) {
    myRememberMeInterval = rememberMeInterval;
  }
}
