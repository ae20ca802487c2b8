/*
 * Keeps the registered factories in a position-aware collection. It hands them out sorted by their
 * position constraints, each wrapped with its order id as the factory id.
 */
package com.jetbrains.teamcity.ring.web.settings.export;

import java.util.ArrayList;
import java.util.List;

import jetbrains.buildServer.util.positioning.PositionAwareCollection;

import org.jetbrains.annotations.NotNull;

/**
 * The export dialog's options in their position order; a factory is known by its order id.
 */
public class UserDetailsExporterFactoryRegistryImpl implements UserDetailsExporterFactoryRegistryEx {
  @NotNull private final PositionAwareCollection<UserDetailsExporterFactory> myFactories = new PositionAwareCollection<UserDetailsExporterFactory>();

  @Override
  public void register(@NotNull UserDetailsExporterFactory factory) {
    // The factory also serves as its own position key, so its order id and constraint place it.
    myFactories.add(factory, factory);
  }

  @NotNull
  @Override
  public List<UserDetailsExporterFactoryWrapper> getAllFactoryWrappers() {
    final List<UserDetailsExporterFactoryWrapper> result = new ArrayList<UserDetailsExporterFactoryWrapper>();
    // For example, Jabber (first) sorts ahead of Email and VCS usernames, which are both placed
    // after it.
    for (UserDetailsExporterFactory factory : myFactories.getAllSorted()) {
      result.add(new UserDetailsExporterFactoryWrapper(factory.getOrderId(), factory));
    }
    return result;
  }
}
