/*
 * Declares the lookup that yields the Ring settings for a given server project.
 */
package com.jetbrains.teamcity.ring.resources;

import jetbrains.buildServer.serverSide.SProject;

import org.jetbrains.annotations.NotNull;

public interface RingProjectSettingsProvider {
  @NotNull
  RingProjectSettings getRingProjectSettings(@NotNull SProject project);
}
