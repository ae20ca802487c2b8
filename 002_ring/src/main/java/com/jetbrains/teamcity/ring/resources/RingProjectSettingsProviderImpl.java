package com.jetbrains.teamcity.ring.resources;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import jetbrains.buildServer.serverSide.SProject;

import org.jetbrains.annotations.NotNull;

/**
 * One settings object per project, made on first use and kept in memory while the server runs.
 */
public class RingProjectSettingsProviderImpl implements RingProjectSettingsProvider {
  @NotNull private final ConcurrentMap<String, RingProjectSettings> mySettings = new ConcurrentHashMap<String, RingProjectSettings>();

  @NotNull
  @Override
  public RingProjectSettings getRingProjectSettings(@NotNull SProject project) {
    return mySettings.computeIfAbsent(project.getProjectId(), RingProjectSettings::new);
  }
}
