/*
 * Holds backup settings (name prefix, configured and resolved folder, archive type, status,
 * read-only flag, cron expression and retention count) on top of the id and aliases handled
 * through SettingsJSON. The copy constructor or wrap builds it from any BackupSettings, turning
 * the status into a BackupStatusJSON and each alias into an AliasJSON. Text output chains through
 * appendFields, which lets the parent write its fields first and then adds these, sharing one
 * comma flag. Equality and hashing depend only on the id.
 */
package jetbrains.jetpass.rest.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.Alias;
import jetbrains.jetpass.api.settings.BackupSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("RedundantIfStatement")
@XmlRootElement(name = "backupSettings")
@XmlAccessorType(XmlAccessType.FIELD)
public class BackupSettingsJSON extends SettingsJSON implements BackupSettings {
    /**
     * Every field is nullable and stays null until set; the boxed Boolean and Integer let "not
     * set" differ from false and 0.
     */
    @XmlElement(name = "namePrefix")
    private String namePrefix;
    @XmlElement(name = "backupFolder")
    private String backupFolder;
    @XmlElement(name = "resolvedBackupFolder")
    private String resolvedBackupFolder;
    @XmlElement(name = "archiveType")
    private String archiveType;
    @XmlElement(name = "status")
    private BackupStatusJSON status;
    @XmlElement(name = "databaseReadonly")
    private Boolean databaseReadonly;
    @XmlElement(name = "cronExpression")
    private String cronExpression;
    @XmlElement(name = "countToKeep")
    private Integer countToKeep;

    public BackupSettingsJSON() {
    }

    public BackupSettingsJSON(@NotNull final BackupSettings that) {
        setId(that.getId());
        setAliasIds(that.getAliasIds());
        // Aliases are set only when the source list is non-null, each wrapped in a new AliasJSON.
        if (that.getAliases() != null) {
            final List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
            for (final Alias it : that.getAliases()) {
                aggregated.add(new AliasJSON(it));
            }
            setAliases(aggregated);
        }
        setNamePrefix(that.getNamePrefix());
        setBackupFolder(that.getBackupFolder());
        setResolvedBackupFolder(that.getResolvedBackupFolder());
        setArchiveType(that.getArchiveType());
        // A null status is left null rather than wrapped; otherwise it is converted with new
        // BackupStatusJSON, even when it already has that type.
        if (that.getStatus() != null) {
            setStatus(new BackupStatusJSON(that.getStatus()));
        }
        // Boolean and Integer values pass through as they are, so a null read-only flag or count
        // stays null instead of becoming false or 0.
        setDatabaseReadonly(that.isDatabaseReadonly());
        setCronExpression(that.getCronExpression());
        setCountToKeep(that.getCountToKeep());
    }

    @Override
    @Nullable
    public String getNamePrefix() {
        return namePrefix;
    }

    @Override
    @Nullable
    public String getBackupFolder() {
        return backupFolder;
    }

    @Override
    @Nullable
    public String getResolvedBackupFolder() {
        return resolvedBackupFolder;
    }

    @Override
    @Nullable
    public String getArchiveType() {
        return archiveType;
    }

    @Override
    @Nullable
    public BackupStatusJSON getStatus() {
        return status;
    }

    /**
     * Returns the boxed flag, so callers must handle null before unboxing it.
     */
    @Override
    @Nullable
    public Boolean isDatabaseReadonly() {
        return databaseReadonly;
    }

    @Override
    @Nullable
    public String getCronExpression() {
        return cronExpression;
    }

    @Override
    @Nullable
    public Integer getCountToKeep() {
        return countToKeep;
    }

    @XmlTransient
    public void setNamePrefix(@Nullable final String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @XmlTransient
    public void setBackupFolder(@Nullable final String backupFolder) {
        this.backupFolder = backupFolder;
    }

    @XmlTransient
    public void setResolvedBackupFolder(@Nullable final String resolvedBackupFolder) {
        this.resolvedBackupFolder = resolvedBackupFolder;
    }

    @XmlTransient
    public void setArchiveType(@Nullable final String archiveType) {
        this.archiveType = archiveType;
    }

    @XmlTransient
    public void setStatus(@Nullable final BackupStatusJSON status) {
        this.status = status;
    }

    @XmlTransient
    public void setDatabaseReadonly(@Nullable final Boolean databaseReadonly) {
        this.databaseReadonly = databaseReadonly;
    }

    @XmlTransient
    public void setCronExpression(@Nullable final String cronExpression) {
        this.cronExpression = cronExpression;
    }

    @XmlTransient
    public void setCountToKeep(@Nullable final Integer countToKeep) {
        this.countToKeep = countToKeep;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Overrides the parent's append so that inherited and own fields share one pair of braces.
     */
    @Override
    public StringBuilder append(final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    @Override
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        // The parent writes its fields first and returns whether it wrote none. Passing that on
        // puts ", " before the first field of this class only when something came before. Example:
        // if the parent wrote an id, namePrefix "bk" follows as , "namePrefix": "bk".
        firstProperty = super.appendFields(builder, firstProperty);
        if (namePrefix != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("namePrefix").append("\": ");
            builder.append('"').append(namePrefix).append('"');
        }
        if (backupFolder != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("backupFolder").append("\": ");
            builder.append('"').append(backupFolder).append('"');
        }
        if (resolvedBackupFolder != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("resolvedBackupFolder").append("\": ");
            builder.append('"').append(resolvedBackupFolder).append('"');
        }
        if (archiveType != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("archiveType").append("\": ");
            builder.append('"').append(archiveType).append('"');
        }
        if (status != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("status").append("\": ");
            // The status writes itself through its own append, so it appears as a nested object
            // with its own braces.
            status.append(builder);
        }
        if (databaseReadonly != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("databaseReadonly").append("\": ");
            // Boolean and Integer values go in unquoted through String.valueOf, for example true
            // or 7, while string fields are quoted.
            builder.append(String.valueOf(databaseReadonly));
        }
        if (cronExpression != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("cronExpression").append("\": ");
            builder.append('"').append(cronExpression).append('"');
        }
        if (countToKeep != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("countToKeep").append("\": ");
            builder.append(String.valueOf(countToKeep));
        }
        // Returns true only when neither the parent nor this class wrote a field.
        return firstProperty;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Any BackupSettings implementation may compare equal; only its getId is read.
        if (!(o instanceof BackupSettings)) {
            return false;
        }
        final BackupSettings that = (BackupSettings) o;
        // A match needs a non-null id on this side that equals the other's id; every backup field
        // is ignored.
        if (this.getId() != null && this.getId().equals(that.getId())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null id falls back to the identity hash, consistent with equals holding only by
        // identity in that case.
        if (getId() == null) {
            return System.identityHashCode(this);
        }
        int result = 0;
        // Reduces to the id's own hash, since 31 * 0 + h = h.
        result = 31 * result + (getId().hashCode());
        return result;
    }

    @NotNull
    public static BackupSettingsJSON wrap(@NotNull final BackupSettings that) {
        // Existing instances are returned as they are; others are copied through the constructor.
        if (that instanceof BackupSettingsJSON) {
            return (BackupSettingsJSON) that;
        }
        return new BackupSettingsJSON(that);
    }
}
