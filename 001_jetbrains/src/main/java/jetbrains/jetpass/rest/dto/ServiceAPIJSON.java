/*
 * Carries a service API description as a JAXB-mapped transfer object. The constructor copies id,
 * alias ids, name, type and description from any ServiceAPI and wraps each alias as an AliasJSON.
 * toString writes the non-null fields as JSON-like text through append and appendFields. equals
 * and hashCode use only the id.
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
import jetbrains.jetpass.api.ServiceAPI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * FIELD access makes JAXB bind the private fields by the element names given, not through the
 * getters or setters.
 */
@XmlRootElement(name = "serviceAPI")
@XmlAccessorType(XmlAccessType.FIELD)
public class ServiceAPIJSON implements ServiceAPI {

    @XmlElement(name = "id")
    private String id;
    @XmlElement(name = "aliasIds")
    private List<String> aliasIds;
    @XmlElement(name = "aliases")
    private List<AliasJSON> aliases;
    @XmlElement(name = "name")
    private String name;
    @XmlElement(name = "type")
    private String type;
    @XmlElement(name = "description")
    private String description;


    /**
     * Needed by JAXB to instantiate before filling fields, so every field starts as null.
     */
    public ServiceAPIJSON() {

    }


    /**
     * aliasIds always becomes a list, empty if the source has none, since setAliasIds allocates
     * it. aliases stays null when the source returns null.
     */
    public ServiceAPIJSON(@NotNull ServiceAPI that) {
        this.setId(that.getId());
        this.setAliasIds(that.getAliasIds());
        if (that.getAliases() != null) {
            final List<AliasJSON> aliases = new ArrayList<AliasJSON>();

            // Each alias is wrapped in a new AliasJSON so the list holds the transfer type.
            for (Alias it : that.getAliases()) {
                aliases.add(new AliasJSON(it));
            }
            this.setAliases(aliases);
        }

        this.setName(that.getName());
        this.setType(that.getType());
        this.setDescription(that.getDescription());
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
    public String getName() {
        return name;
    }

    @Override
    @Nullable
    public String getType() {
        return type;
    }

    @Override
    @Nullable
    public String getDescription() {
        return description;
    }

    @XmlTransient
    public void setId(@Nullable String id) {
        this.id = id;
    }

    @XmlTransient
    public void setAliasIds(@Nullable final Iterable<String> aliasIds) {
        // Each call installs a fresh list, so null leaves an empty list, and later changes to the
        // argument do not reach this object.
        this.aliasIds = new ArrayList<String>();

        if (aliasIds != null) {
            for (String it : aliasIds) {
                this.aliasIds.add(it);
            }
        }

    }

    @XmlTransient
    public void setAliases(@Nullable Iterable<AliasJSON> aliases) {
        // Same rule as setAliasIds: a new list, holding the same AliasJSON elements as the
        // argument.
        this.aliases = new ArrayList<AliasJSON>();

        if (aliases != null) {
            for (AliasJSON it : aliases) {
                this.aliases.add(it);
            }
        }
    }


    @XmlTransient
    public void setName(@Nullable String name) {
        this.name = name;
    }

    @XmlTransient
    public void setType(@Nullable String type) {
        this.type = type;
    }

    @XmlTransient
    public void setDescription(@Nullable String description) {
        this.description = description;
    }


    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }


    /**
     * Passing true means the first field written inside the braces gets no leading comma.
     */
    public StringBuilder append(@NotNull final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Writes each non-null field in declaration order, quoted and separated by ", ". Example: name
     * "rest", description "d", an empty aliasIds list and all else null give "aliasIds": [],
     * "name": "rest", "description": "d". The returned flag is true only if nothing was written.
     */
    protected boolean appendFields(@NotNull final StringBuilder builder, boolean firstProperty) {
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
                // Each alias writes itself through AliasJSON.append into the same builder.
                v.append(builder);
            }
            builder.append(']');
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
        if (type != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("type").append("\": ");
            builder.append('"').append(type).append('"');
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
        return firstProperty;
    }

    /**
     * Matches any ServiceAPI implementation whose id equals this non-null id; with a null id, only
     * the same instance is equal.
     */
    @Override
    public boolean equals(@Nullable final Object o) {
        if (this == o) return true;
        if (!(o instanceof jetbrains.jetpass.api.ServiceAPI)) return false;
        final jetbrains.jetpass.api.ServiceAPI that = (jetbrains.jetpass.api.ServiceAPI) o;
        if (getId() != null && getId().equals(that.getId())) return true;
        return false;
    }

    /**
     * A null id uses the identity hash, in line with equals; otherwise the result equals the id's
     * hash, e.g. id "a" gives 0 * 31 + 97 = 97.
     */
    @Override
    public int hashCode() {
        if (getId() == null) {
            return System.identityHashCode(this);
        }
        int result = 0;
        result = result * 31 + getId().hashCode();
        return result;
    }

    /**
     * A ServiceAPIJSON argument is returned as is, without a copy; any other ServiceAPI is copied
     * through the constructor.
     */
    @NotNull
    public static ServiceAPIJSON wrap(@NotNull final ServiceAPI that) {
        if (that instanceof ServiceAPIJSON) return (ServiceAPIJSON) that;
        return new ServiceAPIJSON(that);
    }
}
