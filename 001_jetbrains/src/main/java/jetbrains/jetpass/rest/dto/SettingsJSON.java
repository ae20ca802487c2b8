/*
 * Carries the id and alias lists that every settings entry shares, as a mutable object that JAXB
 * and Jackson fill through its fields and that the copy constructor or wrap builds from any
 * Settings. The list setters always replace a field with a fresh ArrayList, so a field set through
 * them is never null afterwards, while the no-arg constructor leaves every field null. toString
 * goes through append and appendFields; a subclass overrides appendFields, calls this version
 * first and continues from the flag it returns. equals and hashCode both rest on the id alone.
 */
package jetbrains.jetpass.rest.dto;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.Alias;
import jetbrains.jetpass.api.settings.Settings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * REST view of a settings entry: the id and alias fields shared by every kind of settings.
 * Jackson reads the "type" property to pick the subclass (public, internal, license, ...); a payload
 * without it is read as this class.
 */
@XmlRootElement(name = "settings")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = SettingsJSON.class)
public class SettingsJSON implements Settings {
    /**
     * Sole basis of equals and hashCode; while it is null an instance has no identity beyond
     * itself.
     */
    @XmlElement(name = "id")
    private String id;
    @XmlElement(name = "aliasIds")
    private List<String> aliasIds;
    @XmlElement(name = "aliases")
    private List<AliasJSON> aliases;

    /**
     * Leaves every field null, lists included; JAXB needs a no-arg constructor to create instances
     * while reading.
     */
    public SettingsJSON() {
    }

    public SettingsJSON(@NotNull final Settings that) {
        setId(that.getId());
        // Always runs, so a copy's aliasIds is a list even when the source's is null, and toString
        // then shows "aliasIds": [] for it.
        setAliasIds(that.getAliasIds());
        // Unlike aliasIds, aliases stay null when the source has none, so toString leaves the key
        // out.
        if (that.getAliases() != null) {
            List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
            for (Alias it : that.getAliases()) {
                // Each alias is converted into an AliasJSON, so the copy holds no objects of the
                // source's own alias type.
                aggregated.add(new AliasJSON(it));
            }
            setAliases(aggregated);
        }
    }

    @Override
    @Nullable
    public String getId() {
        return id;
    }

    @Override
    @Nullable
    public Iterable<String> getAliasIds() {
        return aliasIds;
    }

    @Override
    @Nullable
    public Iterable<AliasJSON> getAliases() {
        return aliases;
    }

    @XmlTransient
    public void setId(@Nullable final String id) {
        this.id = id;
    }

    @XmlTransient
    public void setAliasIds(@Nullable final Iterable<String> aliasIds) {
        // A new list on every call: the caller's iterable is read once and not kept, while the
        // elements themselves are shared.
        this.aliasIds = new ArrayList<String>();
        if (aliasIds != null) {
            for (String it : aliasIds) {
                this.aliasIds.add(it);
            }
        }
    }

    @XmlTransient
    public void setAliases(@Nullable final Iterable<AliasJSON> aliases) {
        this.aliases = new ArrayList<AliasJSON>();
        if (aliases != null) {
            for (AliasJSON it : aliases) {
                this.aliases.add(it);
            }
        }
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
     * Writes the non-null fields as "name": value pairs. Returns whether nothing has been written
     * yet, so a subclass can go on with the right separators.
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        // The flag decides the separator: the first written pair gets none, each later one a
        // leading ", ". With id "s1" and aliasIds ["a", "b"] the text inside the braces is "id":
        // "s1", "aliasIds": ["a", "b"].
        if (id != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("id").append("\": ");
            builder.append('"').append(id).append('"');
        }
        if (aliasIds != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("aliasIds").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (String v : aliasIds) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                builder.append('"').append(v).append('"');
            }
            builder.append(']');
        }
        if (aliases != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("aliases").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (AliasJSON v : aliases) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                // Each alias writes its own braces through AliasJSON.append.
                v.append(builder);
            }
            builder.append(']');
        }
        return firstProperty;
    }

    /**
     * Equality is by id against any Settings. Without an id, an object equals only itself.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Settings)) {
            return false;
        }
        final Settings that = (Settings) o;
        // A null id gives false here even against another id-less object, so two fresh instances
        // are never equal.
        return getId() != null && getId().equals(that.getId());
    }

    @Override
    public int hashCode() {
        if (getId() == null) {
            // Matches equals: id-less objects equal only themselves, so the identity hash keeps
            // hash-based collections consistent.
            return System.identityHashCode(this);
        }
        return getId().hashCode();
    }

    /**
     * Returns the argument itself when it already is a SettingsJSON, otherwise a copy.
     */
    @NotNull
    public static SettingsJSON wrap(@NotNull final Settings that) {
        // Any subclass such as SmtpSettingsJSON also passes this test and comes back unchanged,
        // keeping its extra fields.
        if (that instanceof SettingsJSON) {
            return (SettingsJSON) that;
        }
        return new SettingsJSON(that);
    }
}
