/*
 * Carries a security resource as a JAXB-mapped transfer object. The copy constructor turns any
 * Resource into this form: it copies the scalar fields, wraps each alias in an AliasJSON, and
 * reduces the service and project to references that hold only an id. Setters store into the
 * annotated fields, and JAXB reads and writes those same fields. toString builds a JSON-like text
 * through append and appendFields, which skip null fields and let nested objects write themselves.
 * equals and hashCode rest only on the id.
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * FIELD access makes JAXB bind the private fields under the element names given below, so getters
 * and setters play no part in mapping.
 */
@XmlRootElement(name = "resource")
@XmlAccessorType(XmlAccessType.FIELD)
public class ResourceJSON implements jetbrains.jetpass.api.security.Resource {

    @XmlElement(name = "id")
    private String id;
    @XmlElement(name = "aliasIds")
    private List<String> aliasIds;
    @XmlElement(name = "aliases")
    private List<AliasJSON> aliases;
    @XmlElement(name = "key")
    private String key;
    @XmlElement(name = "name")
    private String name;
    @XmlElement(name = "homeUrl")
    private String homeUrl;
    @XmlElement(name = "type")
    private String type;
    @XmlElement(name = "service")
    private ServiceJSON service;
    @XmlElement(name = "project")
    private ProjectJSON project;

    /**
     * JAXB needs this no-argument constructor to create an empty instance before filling its
     * fields, so every field starts as null.
     */
    public ResourceJSON() {
    }

    /**
     * aliasIds always ends up as a list, empty when the source has none, because setAliasIds
     * allocates one. aliases, service and project stay null when the source returns null for them.
     */
    public ResourceJSON(@NotNull final Resource that) {
        setId(that.getId());
        setAliasIds(that.getAliasIds());
        if (that.getAliases() != null) {
            final List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
            // Each alias becomes a new AliasJSON, so the stored list holds the transfer type
            // whatever Alias implementation the source used.
            for (@NotNull final Alias it : that.getAliases()) {
                aggregated.add(new AliasJSON(it));
            }
            setAliases(aggregated);
        }
        setKey(that.getKey());
        setName(that.getName());
        setHomeUrl(that.getHomeUrl());
        setType(that.getType());
        if (that.getService() != null) {
            // Only setId is called on the new reference, so the service is carried by id alone,
            // not as a full copy.
            final ServiceJSON ref = new ServiceJSON();
            ref.setId(that.getService().getId());
            setService(ref);
        }
        if (that.getProject() != null) {
            final ProjectJSON ref = new ProjectJSON();
            ref.setId(that.getProject().getId());
            setProject(ref);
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
        // Returns the internal list itself rather than a copy, so a caller that changes it changes
        // this object.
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
    public String getHomeUrl() {
        return homeUrl;
    }

    @Override
    @Nullable
    public String getType() {
        return type;
    }

    @Override
    @Nullable
    public ServiceJSON getService() {
        return service;
    }

    @Override
    @Nullable
    public ProjectJSON getProject() {
        return project;
    }

    /**
     * Setters are marked transient so JAXB maps only the fields, never these methods.
     */
    @XmlTransient
    public void setId(@Nullable final String id) {
        this.id = id;
    }

    @XmlTransient
    public void setAliasIds(@Nullable final Iterable<String> aliasIds) {
        // Each call replaces the list with a fresh one, so a null argument leaves an empty list
        // rather than null, and later changes to the argument do not reach this object.
        this.aliasIds = new ArrayList<String>();
        if (aliasIds != null) {
            for (String it : aliasIds) {
                this.aliasIds.add(it);
            }
        }
    }

    @XmlTransient
    public void setAliases(@Nullable final Iterable<AliasJSON> aliases) {
        // Follows the same copy rule as setAliasIds; only the list is new, and the AliasJSON
        // elements in it are shared with the argument.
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
    public void setHomeUrl(@Nullable final String homeUrl) {
        this.homeUrl = homeUrl;
    }

    @XmlTransient
    public void setType(@Nullable final String type) {
        this.type = type;
    }

    @XmlTransient
    public void setService(@Nullable final ServiceJSON service) {
        this.service = service;
    }

    @XmlTransient
    public void setProject(@Nullable final ProjectJSON project) {
        this.project = project;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Passing true tells appendFields that nothing has been written inside the braces yet, so the
     * first field gets no leading comma.
     */
    public StringBuilder append(@NotNull final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Writes each non-null field as a quoted name and value, in declaration order, with ", "
     * before every field except the first. The returned flag stays true only when every field was
     * null, so a caller can keep appending with correct separators. Example: id "r1", empty
     * aliasIds and all else null give "id": "r1", "aliasIds": [].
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
                // Each alias writes itself into the same builder through its own append, so its
                // format is decided by AliasJSON.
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
        if (homeUrl != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("homeUrl").append("\": ");
            builder.append('"').append(homeUrl).append('"');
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
        if (service != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("service").append("\": ");
            // The service reference writes itself through ServiceJSON.append, directly after the
            // name.
            service.append(builder);
        }
        if (project != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("project").append("\": ");
            project.append(builder);
        }
        return firstProperty;
    }

    /**
     * Equal when this id is non-null and matches the other's id, whatever Resource implementation
     * the other object is. With a null id, only the same instance counts as equal.
     */
    @Override
    public boolean equals(@Nullable final Object o) {
        if (this == o) return true;
        if (!(o instanceof jetbrains.jetpass.api.security.Resource)) return false;
        final jetbrains.jetpass.api.security.Resource that = (jetbrains.jetpass.api.security.Resource) o;
        if (getId() != null && getId().equals(that.getId())) return true;
        return false;
    }

    /**
     * Consistent with equals: a null id falls back to the identity hash, because such an object
     * equals only itself. Otherwise the result equals the id's hash, e.g. id "a" gives 0 * 31 + 97
     * = 97.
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
     * An argument that is already a ResourceJSON is returned as is, with no copy; any other
     * Resource goes through the copy constructor.
     */
    @NotNull
    public static ResourceJSON wrap(@NotNull final Resource that) {
        if (that instanceof ResourceJSON) return (ResourceJSON) that;
        return new ResourceJSON(that);
    }
}
