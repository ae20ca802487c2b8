/*
 * Carries a backup status, a nullable in-progress flag plus a list of saved backup entries, as a
 * JAXB-bound object implementing BackupSettings.Status. Data arrives through the copy constructor,
 * which converts each source entry into a BackupDataJSON, or through the setters, and wrap skips
 * copying when the argument already has this class. append and appendFields render the non-null
 * fields as JSON-like text, which toString builds on a fresh StringBuilder.
 */
package jetbrains.jetpass.rest.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.settings.BackupSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "backupStatus")
@XmlAccessorType(XmlAccessType.FIELD)
public class BackupStatusJSON implements BackupSettings.Status {
    @XmlElement(name = "inProgress")
    private Boolean inProgress;
    @XmlElement(name = "savedData")
    private List<BackupDataJSON> savedData;

    public BackupStatusJSON() {
    }

    /**
     * The flag is copied as-is, but savedData is set only when the source list is non-null, so a
     * null source leaves the field null and it is omitted from output instead of printed as [].
     */
    public BackupStatusJSON(@NotNull final BackupSettings.Status that) {
        setInProgress(that.isInProgress());
        if (that.getSavedData() != null) {
            final List<BackupDataJSON> aggregated = new ArrayList<BackupDataJSON>();
            for (final BackupSettings.Data it : that.getSavedData()) {
                aggregated.add(new BackupDataJSON(it));
            }
            setSavedData(aggregated);
        }
    }

    @Override
    @Nullable
    public Boolean isInProgress() {
        return inProgress;
    }

    @Override
    @Nullable
    public Iterable<BackupDataJSON> getSavedData() {
        return savedData;
    }

    @XmlTransient
    public void setInProgress(@Nullable final Boolean inProgress) {
        this.inProgress = inProgress;
    }

    /**
     * Always replaces the field with a fresh ArrayList filled from the argument, so null yields an
     * empty list rather than null, and later changes to the passed Iterable do not reach this
     * object.
     */
    @XmlTransient
    public void setSavedData(@Nullable final Iterable<BackupDataJSON> savedData) {
        this.savedData = new ArrayList<BackupDataJSON>();
        if (savedData != null) {
            for (final BackupDataJSON it : savedData) {
                this.savedData.add(it);
            }
        }
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    public StringBuilder append(@NotNull final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Writes each non-null field, preceded by ", " unless it is the first, and returns whether
     * nothing has been written yet so a subclass can keep appending. Example: inProgress=true and
     * an empty savedData give "inProgress": true, "savedData": [] and return false.
     */
    protected boolean appendFields(@NotNull final StringBuilder builder, boolean firstProperty) {
        if (inProgress != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("inProgress").append("\": ");
            builder.append(inProgress);
        }
        if (savedData != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("savedData").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (final BackupDataJSON v : savedData) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        return firstProperty;
    }

    /**
     * Returns the same instance when given a BackupStatusJSON, so setter calls on the result
     * change the caller's object; any other implementation is copied.
     */
    @NotNull
    public static BackupStatusJSON wrap(@NotNull final BackupSettings.Status that) {
        if (that instanceof BackupStatusJSON) {
            return (BackupStatusJSON) that;
        }
        return new BackupStatusJSON(that);
    }
}
