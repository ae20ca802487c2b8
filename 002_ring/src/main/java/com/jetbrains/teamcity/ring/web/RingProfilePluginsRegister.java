/*
 * Registers profile plugins for a given authentication module type.
 */
package com.jetbrains.teamcity.ring.web;

import jetbrains.buildServer.serverSide.auth.AuthModuleType;

import org.jetbrains.annotations.NotNull;

public interface RingProfilePluginsRegister {

  void registerProfilePluginsFor(@NotNull AuthModuleType authModuleType);
}
