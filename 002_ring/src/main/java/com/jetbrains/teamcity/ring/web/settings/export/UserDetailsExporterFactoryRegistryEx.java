/*
 * Extends the exporter factory registry with access to every registered factory, each wrapped with
 * its id.
 */
package com.jetbrains.teamcity.ring.web.settings.export;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface UserDetailsExporterFactoryRegistryEx extends UserDetailsExporterFactoryRegistry {
    @NotNull
    List<UserDetailsExporterFactoryWrapper> getAllFactoryWrappers();
}
