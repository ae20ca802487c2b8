/*
 * Holds a backup entry's name and timestamp as a JAXB-bound transfer object, built from any
 * BackupSettings.Data by the copy constructor or wrap. Text output comes from append and
 * appendFields. With no equals or hashCode overrides, two instances are equal only when they are
 * the same object.
 */
package jetbrains.jetpass.rest.dto;

import java.util.Calendar;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.settings.BackupSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "backupData")
@XmlAccessorType(XmlAccessType.FIELD)
public class BackupDataJSON implements BackupSettings.Data {
    @XmlElement(name = "name")
    private String name;
    @XmlElement(name = "timestamp")
    private Calendar timestamp;

    public BackupDataJSON() {
    }

    /**
     * The timestamp is stored by reference, so this object and the source share one Calendar, and
     * changing its fields shows in both.
     */
    public BackupDataJSON(@NotNull final BackupSettings.Data that) {
        setName(that.getName());
        setTimestamp(that.getTimestamp());
    }

    @Override
    @Nullable
    public String getName() {
        return name;
    }

    @Override
    @Nullable
    public Calendar getTimestamp() {
        return timestamp;
    }

    @XmlTransient
    public void setName(@Nullable final String name) {
        this.name = name;
    }

    @XmlTransient
    public void setTimestamp(@Nullable final Calendar timestamp) {
        this.timestamp = timestamp;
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
     * Writes name in quotes and timestamp through String.valueOf, which gives the Calendar's own
     * toString text without quotes. Null fields are skipped, and the method returns true only when
     * neither field was written.
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        if (name != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("name").append("\": ");
            builder.append('"').append(name).append('"');
        }
        if (timestamp != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("timestamp").append("\": ");
            builder.append(String.valueOf(timestamp));
        }
        return firstProperty;
    }

    @NotNull
    public static BackupDataJSON wrap(@NotNull final BackupSettings.Data that) {
        // Returns the argument unchanged when it is already a BackupDataJSON, so the two share all
        // state.
        if (that instanceof BackupDataJSON) {
            return (BackupDataJSON) that;
        }
        return new BackupDataJSON(that);
    }
}
