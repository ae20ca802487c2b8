package com.jetbrains.teamcity.ring.resources;

import jetbrains.buildServer.serverSide.SProject;
import jetbrains.buildServer.serverSide.settings.ProjectSettingsManager;

import org.jetbrains.annotations.NotNull;

/**
 * The settings live in the host's project settings, one object per project under {@link #SETTINGS_NAME}; the host reads them
 * from the project's configuration on first use and writes them when the project is persisted.
 */
public class RingProjectSettingsProviderImpl implements RingProjectSettingsProvider {
  @NotNull public static final String SETTINGS_NAME = "ringProjectSettings";

  @NotNull private final ProjectSettingsManager myProjectSettingsManager;

  public RingProjectSettingsProviderImpl(@NotNull ProjectSettingsManager projectSettingsManager) {
    myProjectSettingsManager = projectSettingsManager;
    // The factory is registered when this provider is built, before any settings are read, and the
    // host makes a fresh RingProjectSettings for each project.
    myProjectSettingsManager.registerSettingsFactory(SETTINGS_NAME, RingProjectSettings::new);
  }

  @NotNull
  @Override
  public RingProjectSettings getRingProjectSettings(@NotNull SProject project) {
    // The cast relies on the factory registered above under this name.
    return (RingProjectSettings)myProjectSettingsManager.getSettings(project.getProjectId(), SETTINGS_NAME);
  }
}
