package com.jetbrains.teamcity.ring;

import com.intellij.openapi.diagnostic.Logger;

import jetbrains.buildServer.users.PropertyKey;
import jetbrains.buildServer.users.SimplePropertyKey;

import org.jetbrains.annotations.NotNull;

public interface RingConstants {
  /**
   * The plug-in's own log category, named after this interface.
   */
  @NotNull Logger LOG = Logger.getInstance(RingConstants.class.getName());
  /**
   * Sign-in, synchronization and export messages go to the host's authentication log category.
   */
  @NotNull Logger AUTH_LOG = Logger.getInstance("jetbrains.buildServer.AUTH");

  /**
   * Id of the accounts server user or group that a user or group of this server is linked to.
   */
  @NotNull PropertyKey RING_ID_PROPERTY = new SimplePropertyKey("plugin.accountsServer.id");
  /**
   * Which accounts server and service the link was made with ("guestId:serviceId").
   */
  @NotNull PropertyKey RING_HUB_SERVER_ID_PROPERTY = new SimplePropertyKey("plugin.accountsServer.serverId");
}
