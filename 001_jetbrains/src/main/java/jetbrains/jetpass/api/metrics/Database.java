/*
 * Sizes and counts are Long or Integer wrappers and rates are Double, so any figure may be null
 * and needs a check before unboxing.
 */
package jetbrains.jetpass.api.metrics;

/**
 * Database figures of a metrics snapshot.
 */
public interface Database {
    String getLocation();

    Long getDataSize();

    Long getTextIndexSize();

    Long getBlobsSize();

    Integer getBackgroundThreadsCount();

    Integer getPendingJobsCount();

    Integer getEntityIterableCacheSize();

    Double getEntityIterableCacheHitRate();

    Long getTransactionsCount();

    Double getTransactionsPerSecond();
}
