/*
 * Carries a snapshot of database metrics (location, sizes, thread and job counts, cache figures
 * and transaction figures) as nullable boxed values bound by JAXB through fields. The copy
 * constructor and wrap take the values from any Database. append and appendFields render the
 * non-null values as a JSON-like text for toString. There is no equals or hashCode, so two
 * snapshots with equal values are still different objects.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.metrics.Database;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Field access means JAXB reads these annotated fields directly, while the setters are excluded
 * with XmlTransient.
 */
@XmlRootElement(name = "database")
@XmlAccessorType(XmlAccessType.FIELD)
public class DatabaseJSON implements Database {

    @XmlElement(name = "location")
    private String location;
    /**
     * The sizes are boxed Long so that an unknown value can be null and left out of output rather
     * than reported as zero.
     */
    @XmlElement(name = "dataSize")
    private Long dataSize;
    @XmlElement(name = "textIndexSize")
    private Long textIndexSize;
    @XmlElement(name = "blobsSize")
    private Long blobsSize;
    @XmlElement(name = "backgroundThreadsCount")
    private Integer backgroundThreadsCount;
    @XmlElement(name = "pendingJobsCount")
    private Integer pendingJobsCount;
    @XmlElement(name = "entityIterableCacheSize")
    private Integer entityIterableCacheSize;
    /**
     * A Double ratio; the code does not check its range, and it is printed in Double.toString
     * form, for example 0.75.
     */
    @XmlElement(name = "entityIterableCacheHitRate")
    private Double entityIterableCacheHitRate;
    @XmlElement(name = "transactionsCount")
    private Long transactionsCount;
    @XmlElement(name = "transactionsPerSecond")
    private Double transactionsPerSecond;

    public DatabaseJSON() {
    }

    /**
     * Copies all ten values one by one through the setters, keeping nulls as nulls; a field added
     * later would also need a line here and in appendFields.
     */
    public DatabaseJSON(@NotNull final Database that) {
        setLocation(that.getLocation());
        setDataSize(that.getDataSize());
        setTextIndexSize(that.getTextIndexSize());
        setBlobsSize(that.getBlobsSize());
        setBackgroundThreadsCount(that.getBackgroundThreadsCount());
        setPendingJobsCount(that.getPendingJobsCount());
        setEntityIterableCacheSize(that.getEntityIterableCacheSize());
        setEntityIterableCacheHitRate(that.getEntityIterableCacheHitRate());
        setTransactionsCount(that.getTransactionsCount());
        setTransactionsPerSecond(that.getTransactionsPerSecond());
    }

    @Override
    @Nullable
    public String getLocation() {
        return location;
    }

    @Override
    @Nullable
    public Long getDataSize() {
        return dataSize;
    }

    @Override
    @Nullable
    public Long getTextIndexSize() {
        return textIndexSize;
    }

    @Override
    @Nullable
    public Long getBlobsSize() {
        return blobsSize;
    }

    @Override
    @Nullable
    public Integer getBackgroundThreadsCount() {
        return backgroundThreadsCount;
    }

    @Override
    @Nullable
    public Integer getPendingJobsCount() {
        return pendingJobsCount;
    }

    @Override
    @Nullable
    public Integer getEntityIterableCacheSize() {
        return entityIterableCacheSize;
    }

    @Override
    @Nullable
    public Double getEntityIterableCacheHitRate() {
        return entityIterableCacheHitRate;
    }

    @Override
    @Nullable
    public Long getTransactionsCount() {
        return transactionsCount;
    }

    @Override
    @Nullable
    public Double getTransactionsPerSecond() {
        return transactionsPerSecond;
    }

    @XmlTransient
    public void setLocation(@Nullable final String location) {
        this.location = location;
    }

    @XmlTransient
    public void setDataSize(@Nullable final Long dataSize) {
        this.dataSize = dataSize;
    }

    @XmlTransient
    public void setTextIndexSize(@Nullable final Long textIndexSize) {
        this.textIndexSize = textIndexSize;
    }

    @XmlTransient
    public void setBlobsSize(@Nullable final Long blobsSize) {
        this.blobsSize = blobsSize;
    }

    @XmlTransient
    public void setBackgroundThreadsCount(@Nullable final Integer backgroundThreadsCount) {
        this.backgroundThreadsCount = backgroundThreadsCount;
    }

    @XmlTransient
    public void setPendingJobsCount(@Nullable final Integer pendingJobsCount) {
        this.pendingJobsCount = pendingJobsCount;
    }

    @XmlTransient
    public void setEntityIterableCacheSize(@Nullable final Integer entityIterableCacheSize) {
        this.entityIterableCacheSize = entityIterableCacheSize;
    }

    @XmlTransient
    public void setEntityIterableCacheHitRate(@Nullable final Double entityIterableCacheHitRate) {
        this.entityIterableCacheHitRate = entityIterableCacheHitRate;
    }

    @XmlTransient
    public void setTransactionsCount(@Nullable final Long transactionsCount) {
        this.transactionsCount = transactionsCount;
    }

    @XmlTransient
    public void setTransactionsPerSecond(@Nullable final Double transactionsPerSecond) {
        this.transactionsPerSecond = transactionsPerSecond;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    public StringBuilder append(final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Walks the fields in declaration order and writes each non-null one with ", " in front
     * whenever something was already written. Location is the only string and is quoted; numbers
     * go in bare. For example, location "/db", dataSize 2048 and transactionsPerSecond 1.5 give
     * "location": "/db", "dataSize": 2048, "transactionsPerSecond": 1.5. The returned flag is true
     * only when every field is null, and then toString yields {}.
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        if (location != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("location").append("\": ");
            builder.append('\"').append(location).append('\"');
        }
        if (dataSize != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("dataSize").append("\": ");
            // StringBuilder.append on a boxed Long or Double uses the value's toString form, so no
            // quotes or formatting are added.
            builder.append(dataSize);
        }
        if (textIndexSize != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("textIndexSize").append("\": ");
            builder.append(textIndexSize);
        }
        if (blobsSize != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("blobsSize").append("\": ");
            builder.append(blobsSize);
        }
        if (backgroundThreadsCount != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("backgroundThreadsCount").append("\": ");
            builder.append(backgroundThreadsCount);
        }
        if (pendingJobsCount != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("pendingJobsCount").append("\": ");
            builder.append(pendingJobsCount);
        }
        if (entityIterableCacheSize != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("entityIterableCacheSize").append("\": ");
            builder.append(entityIterableCacheSize);
        }
        if (entityIterableCacheHitRate != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("entityIterableCacheHitRate").append("\": ");
            builder.append(entityIterableCacheHitRate);
        }
        if (transactionsCount != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("transactionsCount").append("\": ");
            builder.append(transactionsCount);
        }
        if (transactionsPerSecond != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("transactionsPerSecond").append("\": ");
            builder.append(transactionsPerSecond);
        }
        return firstProperty;
    }

    @NotNull
    public static DatabaseJSON wrap(@NotNull final Database that) {
        if (that instanceof DatabaseJSON) {
            return (DatabaseJSON) that;
        }
        return new DatabaseJSON(that);
    }
}
