/*
 * Holds a space's fields for REST transfer: id, aliases, key, name, archived flag, description,
 * icon URL and the resources it contains. The copy constructor or wrap builds it from any Space,
 * copying scalars and aliases and reducing each resource to an id-only ResourceJSON; JAXB
 * otherwise binds the fields directly. toString writes a JSON-like text of the non-null fields
 * through append and appendFields, which a subclass can extend by continuing from the returned
 * flag. equals and hashCode rest on the id alone, as in SettingsJSON.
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
import jetbrains.jetpass.api.security.Resource;
import jetbrains.jetpass.api.security.Space;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * REST view of a space (the deprecated predecessor of a project).
 */
@XmlRootElement(name = "space")
@XmlAccessorType(XmlAccessType.FIELD)
public class SpaceJSON implements Space {
    /**
     * Sole basis of equals and hashCode.
     */
    @XmlElement(name = "id")
    private String id;
    /**
     * Kept separately from aliases; no code here keeps the two lists in step.
     */
    @XmlElement(name = "aliasIds")
    private List<String> aliasIds;
    @XmlElement(name = "aliases")
    private List<AliasJSON> aliases;
    @XmlElement(name = "key")
    private String key;
    @XmlElement(name = "name")
    private String name;
    /**
     * Boxed; null means the flag was not given and is left out of toString, unlike false, which is
     * written.
     */
    @XmlElement(name = "archived")
    private Boolean archived;
    @XmlElement(name = "description")
    private String description;
    @XmlElement(name = "iconUrl")
    private String iconUrl;
    /**
     * When copied from a Space, each entry carries only an id.
     */
    @XmlElement(name = "resources")
    private List<ResourceJSON> resources;

    /**
     * Leaves every field null, including the lists; JAXB needs this constructor to create
     * instances.
     */
    public SpaceJSON() {
    }

    /**
     * Aliases are copied in full; resources become id-only references.
     */
    public SpaceJSON(@NotNull final Space that) {
        setId(that.getId());
        // Always leaves a list, empty when the source has no alias ids; aliases and resources, by
        // contrast, stay null when the source's are null.
        setAliasIds(that.getAliasIds());
        if (that.getAliases() != null) {
            List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
            for (Alias it : that.getAliases()) {
                // Aliases are converted whole, each through the AliasJSON copy constructor.
                aggregated.add(new AliasJSON(it));
            }
            setAliases(aggregated);
        }
        // Scalars are copied as references; a null from the source stays null.
        setKey(that.getKey());
        setName(that.getName());
        setArchived(that.isArchived());
        setDescription(that.getDescription());
        setIconUrl(that.getIconUrl());
        if (that.getResources() != null) {
            List<ResourceJSON> references = new ArrayList<ResourceJSON>();
            for (Resource it : that.getResources()) {
                // A fresh ResourceJSON with only the id set; every other field keeps what its
                // no-arg constructor gives it.
                ResourceJSON ref = new ResourceJSON();
                ref.setId(it.getId());
                references.add(ref);
            }
            // The references list goes through the setter, which copies it into yet another list.
            setResources(references);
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

    @Override
    @Nullable
    public String getKey() {
        return key;
    }

    @Override
    @Nullable
    public String getName() {
        return name;
    }

    @Override
    @Nullable
    public Boolean isArchived() {
        return archived;
    }

    @Override
    @Nullable
    public String getDescription() {
        return description;
    }

    @Override
    @Nullable
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    @Nullable
    public Iterable<ResourceJSON> getResources() {
        return resources;
    }

    @XmlTransient
    public void setId(@Nullable final String id) {
        this.id = id;
    }

    @XmlTransient
    public void setAliasIds(@Nullable final Iterable<String> aliasIds) {
        // Fresh list on each call; a null argument gives an empty list, not null.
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

    @XmlTransient
    public void setKey(@Nullable final String key) {
        this.key = key;
    }

    @XmlTransient
    public void setName(@Nullable final String name) {
        this.name = name;
    }

    @XmlTransient
    public void setArchived(@Nullable final Boolean archived) {
        this.archived = archived;
    }

    @XmlTransient
    public void setDescription(@Nullable final String description) {
        this.description = description;
    }

    @XmlTransient
    public void setIconUrl(@Nullable final String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @XmlTransient
    public void setResources(@Nullable final Iterable<ResourceJSON> resources) {
        // Same pattern as the alias setters: the argument is copied element by element, so later
        // changes to the caller's collection do not reach this object.
        this.resources = new ArrayList<ResourceJSON>();
        if (resources != null) {
            for (ResourceJSON it : resources) {
                this.resources.add(it);
            }
        }
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    public StringBuilder append(final StringBuilder builder) {
        builder.append('{');
        // Starts with the flag true, so the first non-null field gets no leading comma.
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Writes the non-null fields as "name": value pairs. Returns whether nothing has been written
     * yet, so a subclass can go on with the right separators.
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        // Each block below follows one pattern: skip a null field, write ", " unless it is the
        // first pair, then write "name": value.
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
            // An empty list still writes "aliasIds": [], since only null is skipped.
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
                // Each alias adds its own braces through AliasJSON.append.
                v.append(builder);
            }
            builder.append(']');
        }
        if (key != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("key").append("\": ");
            builder.append('"').append(key).append('"');
        }
        if (name != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("name").append("\": ");
            builder.append('"').append(name).append('"');
        }
        if (archived != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("archived").append("\": ");
            // Unquoted: a Boolean prints as true or false.
            builder.append(archived);
        }
        if (description != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("description").append("\": ");
            builder.append('"').append(description).append('"');
        }
        if (iconUrl != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("iconUrl").append("\": ");
            builder.append('"').append(iconUrl).append('"');
        }
        if (resources != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("resources").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (ResourceJSON v : resources) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                // Nested resources write themselves through ResourceJSON.append, comma-separated
                // inside the brackets. A copy of a space with id "p1", key "PRJ", no alias ids and
                // null aliases begins {"id": "p1", "aliasIds": [], "key": "PRJ", ...}.
                v.append(builder);
            }
            builder.append(']');
        }
        // True only if every field was null, in which case append yields {}.
        return firstProperty;
    }

    /**
     * Equality is by id against any Space. Without an id, an object equals only itself.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Any Space qualifies, not only SpaceJSON, so a copy equals its source when both have the
        // same non-null id.
        if (!(o instanceof Space)) {
            return false;
        }
        final Space that = (Space) o;
        // Compares ids only; key, name and the other fields play no part.
        return getId() != null && getId().equals(that.getId());
    }

    @Override
    public int hashCode() {
        // Without an id, equals admits only this same object, so the identity hash is consistent
        // with it.
        if (getId() == null) {
            return System.identityHashCode(this);
        }
        return getId().hashCode();
    }

    /**
     * Returns the argument itself when it already is a SpaceJSON, otherwise a copy.
     */
    @NotNull
    public static SpaceJSON wrap(@NotNull final Space that) {
        // The same instance comes back, so changes to the result also change the argument.
        if (that instanceof SpaceJSON) {
            return (SpaceJSON) that;
        }
        return new SpaceJSON(that);
    }
}
