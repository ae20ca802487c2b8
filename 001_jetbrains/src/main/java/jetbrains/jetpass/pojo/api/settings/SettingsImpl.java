package jetbrains.jetpass.pojo.api.settings;

import jetbrains.jetpass.api.settings.Settings;
import jetbrains.jetpass.pojo.api.IdItemImpl;

/**
 * Plain in-memory base of the settings objects; settings have only the id and aliases in common.
 */
public abstract class SettingsImpl extends IdItemImpl implements Settings {

  /**
   * Nothing to set up here; each subclass initialises its own fields.
   */
  public SettingsImpl() {
  }
}
