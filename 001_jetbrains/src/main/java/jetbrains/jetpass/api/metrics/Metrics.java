/*
 * Snapshot of server metrics: processor count, start time, and memory and database figures, each
 * declared not null.
 */
package jetbrains.jetpass.api.metrics;

import jetbrains.jetpass.api.IdItem;

import org.jetbrains.annotations.NotNull;

public interface Metrics extends IdItem {

    @NotNull
    Integer getAvailableProcessors();

    @NotNull
    Long getServerStartTime();

    @NotNull
    Memory getMemory();

    @NotNull
    Database getDatabase();
}
