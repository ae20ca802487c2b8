/*
 * Represents a permission as a JAXB-mapped bean written under the "permission" element, and gives
 * it a JSON-like toString. wrap reuses an existing PermissionJSON or copies any other Permission
 * through the copy constructor. That constructor converts every alias into an AliasJSON but keeps
 * the service only as an id reference. appendFields writes the non-null fields in declaration
 * order. equals and hashCode identify permissions by id alone, falling back to object identity
 * when the id is null.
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
import jetbrains.jetpass.api.security.Permission;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "permission")
@XmlAccessorType(XmlAccessType.FIELD)
public class PermissionJSON implements Permission {
    @XmlElement(name = "id")
    private java.lang.String id;
    @XmlElement(name = "aliasIds")
    private List<String> aliasIds;
    @XmlElement(name = "aliases")
    private List<AliasJSON> aliases;
    @XmlElement(name = "key")
    private java.lang.String key;
    @XmlElement(name = "name")
    private java.lang.String name;
    @XmlElement(name = "service")
    private ServiceJSON service;
    @XmlElement(name = "description")
    private java.lang.String description;
    /**
     * A boxed Boolean, so an unset flag stays null and is left out of the text output instead of
     * reading as false.
     */
    @XmlElement(name = "global")
    private java.lang.Boolean global;
    @XmlElement(name = "entityType")
    private java.lang.String entityType;
    @XmlElement(name = "operation")
    private java.lang.String operation;

    public PermissionJSON() {
    }

    /**
     * Unlike the service, each alias is converted whole by the AliasJSON constructor rather than
     * cut down to its id.
     */
    public PermissionJSON(@NotNull final Permission that) {
        setId(that.getId());
        // setAliasIds always stores a list, so after this constructor aliasIds is never null, even
        // when the source returns null; the text output then shows "aliasIds": [].
        setAliasIds(that.getAliasIds());
        // Null aliases leave the field null, so aliases, unlike aliasIds, can still be absent from
        // the output.
        if (that.getAliases() != null) {
            final List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
            for (Alias it : that.getAliases()) {
                aggregated.add(new AliasJSON(it));
            }
            setAliases(aggregated);
        }
        setKey(that.getKey());
        setName(that.getName());
        // Only the service id is kept, in a fresh ServiceJSON; any other service data is dropped.
        if (that.getService() != null) {
            final ServiceJSON ref = new ServiceJSON();
            ref.setId(that.getService().getId());
            setService(ref);
        }
        setDescription(that.getDescription());
        // The Boolean passes through unchanged, so a null on the source stays null here.
        setGlobal(that.isGlobal());
        setEntityType(that.getEntityType());
        setOperation(that.getOperation());
    }

    @Override
    @Nullable
    public java.lang.String getId() {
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
    public java.lang.String getKey() {
        return key;
    }

    @Override
    @Nullable
    public java.lang.String getName() {
        return name;
    }

    @Override
    @Nullable
    public ServiceJSON getService() {
        return service;
    }

    @Override
    @Nullable
    public java.lang.String getDescription() {
        return description;
    }

    @Override
    @Nullable
    public java.lang.Boolean isGlobal() {
        return global;
    }

    @Override
    @Nullable
    public java.lang.String getEntityType() {
        return entityType;
    }

    @Override
    @Nullable
    public java.lang.String getOperation() {
        return operation;
    }

    @XmlTransient
    public void setId(@Nullable java.lang.String id) {
        this.id = id;
    }

    /**
     * Copies the ids into a new list owned by this object, keeping duplicates and order. Null
     * input gives an empty list, not null.
     */
    @XmlTransient
    public void setAliasIds(@Nullable Iterable<String> aliasIds) {
        this.aliasIds = new ArrayList<String>();
        if (aliasIds != null) {
            for (String it : aliasIds) {
                this.aliasIds.add(it);
            }
        }
    }

    /**
     * Follows the same copying rule as setAliasIds: the list is new, but the AliasJSON objects in
     * it are the caller's own.
     */
    @XmlTransient
    public void setAliases(@Nullable Iterable<AliasJSON> aliases) {
        this.aliases = new ArrayList<AliasJSON>();
        if (aliases != null) {
            for (AliasJSON it : aliases) {
                this.aliases.add(it);
            }
        }
    }

    @XmlTransient
    public void setKey(@Nullable java.lang.String key) {
        this.key = key;
    }

    @XmlTransient
    public void setName(@Nullable java.lang.String name) {
        this.name = name;
    }

    @XmlTransient
    public void setService(@Nullable ServiceJSON service) {
        this.service = service;
    }

    @XmlTransient
    public void setDescription(@Nullable java.lang.String description) {
        this.description = description;
    }

    @XmlTransient
    public void setGlobal(@Nullable java.lang.Boolean global) {
        this.global = global;
    }

    @XmlTransient
    public void setEntityType(@Nullable java.lang.String entityType) {
        this.entityType = entityType;
    }

    @XmlTransient
    public void setOperation(@Nullable java.lang.String operation) {
        this.operation = operation;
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
     * Each field follows one pattern: skip it if null, write ", " before every field after the
     * first, then write the quoted key. Strings and alias ids are quoted, global is written as
     * bare true or false, and the service and aliases render through their own append. The
     * returned flag stays true only if nothing was written.
     */
    protected boolean appendFields(
            final StringBuilder builder,
            boolean firstProperty) {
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
            // Each alias id is written as a quoted string; for example, ids a and b give ["a",
            // "b"], and an empty list gives [].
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
        if (service != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("service").append("\": ");
            service.append(builder);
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
        if (global != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("global").append("\": ");
            builder.append(global);
        }
        if (entityType != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("entityType").append("\": ");
            builder.append('"').append(entityType).append('"');
        }
        if (operation != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("operation").append("\": ");
            builder.append('"').append(operation).append('"');
        }
        return firstProperty;
    }

    /**
     * Two permissions are equal when they are the same object, or when this one has a non-null id
     * equal to the other's id. The other may be any Permission implementation. Two distinct
     * objects whose ids are both null are never equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof Permission)) return false;
        final Permission that = (Permission) o;
        if (getId() != null && getId().equals(that.getId())) return true;
        return false;
    }

    /**
     * Matches equals. With an id, the hash is 0 * 31 + id.hashCode(), which is just id.hashCode(),
     * so objects with equal ids hash alike. Without an id, the identity hash fits equality by
     * identity. Changing the id changes the hash, so it should not change while the object sits in
     * a hash-based collection.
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

    @NotNull
    public static PermissionJSON wrap(@NotNull final Permission that) {
        if (that instanceof PermissionJSON) {
            return (PermissionJSON) that;
        }
        return new PermissionJSON(that);
    }
}
