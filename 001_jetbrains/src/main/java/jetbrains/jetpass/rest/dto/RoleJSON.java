/*
 * Carries a security role as a JAXB-mapped transfer object that can be built from any Role. Scalar
 * fields are copied, aliases are wrapped as AliasJSON, and permissions are reduced to
 * PermissionJSON references that hold only an id. Setters store into the annotated fields that
 * JAXB binds, and the list setters replace those fields with fresh lists. toString writes a
 * JSON-like text through append and appendFields, skipping null fields and letting nested aliases
 * and permissions write themselves. equals and hashCode depend only on the id.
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
import jetbrains.jetpass.api.security.Role;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * FIELD access binds the private fields under the element names below; the methods are not JAXB
 * properties.
 */
@XmlRootElement(name = "role")
@XmlAccessorType(XmlAccessType.FIELD)
public class RoleJSON implements jetbrains.jetpass.api.security.Role {

    @XmlElement(name = "id")
    private String id;
    @XmlElement(name = "aliasIds")
    private List<String> aliasIds;
    @XmlElement(name = "aliases")
    private List<AliasJSON> aliases;
    @XmlElement(name = "url")
    private String url;
    @XmlElement(name = "key")
    private String key;
    @XmlElement(name = "name")
    private String name;
    @XmlElement(name = "description")
    private String description;
    @XmlElement(name = "teamRole")
    private Boolean teamRole;
    @XmlElement(name = "permissions")
    private List<PermissionJSON> permissions;

    /**
     * JAXB uses this empty constructor before filling fields, so every field starts as null,
     * including the lists.
     */
    public RoleJSON() {
    }

    /**
     * aliasIds always becomes a list, empty when the source has none, because setAliasIds
     * allocates it. aliases and permissions stay null when the source returns null. url is not
     * read from the source here, so it stays null until setUrl is called.
     */
    public RoleJSON(@NotNull final Role that) {
        setId(that.getId());
        setAliasIds(that.getAliasIds());
        if (that.getAliases() != null) {
            final List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
            for (@NotNull final Alias it : that.getAliases()) {
                // Each source alias is wrapped in a new AliasJSON, so the list holds only the
                // transfer type.
                aggregated.add(new AliasJSON(it));
            }
            setAliases(aggregated);
        }
        setKey(that.getKey());
        setName(that.getName());
        setDescription(that.getDescription());
        // teamRole is a Boolean, so a null from the source stays null instead of becoming false.
        setTeamRole(that.isTeamRole());
        if (that.getPermissions() != null) {
            final List<PermissionJSON> references = new ArrayList<PermissionJSON>();
            for (@NotNull final Permission it : that.getPermissions()) {
                // Each permission is carried by id alone: the new PermissionJSON receives only
                // setId, not the source's other data.
                final PermissionJSON ref = new PermissionJSON();
                ref.setId(it.getId());
                references.add(ref);
            }
            setPermissions(references);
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

    @Nullable
    public String getUrl() {
        return url;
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
    public String getDescription() {
        return description;
    }

    /**
     * Returns the boxed value, which can be null, so callers must check it before unboxing to
     * boolean.
     */
    @Override
    @Nullable
    public Boolean isTeamRole() {
        return teamRole;
    }

    @Override
    @Nullable
    public Iterable<PermissionJSON> getPermissions() {
        return permissions;
    }

    @XmlTransient
    public void setId(@Nullable final String id) {
        this.id = id;
    }

    @XmlTransient
    public void setAliasIds(@Nullable final Iterable<String> aliasIds) {
        // A fresh list replaces the field on each call, so a null argument yields an empty list,
        // and later changes to the argument are not seen here.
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
    public void setUrl(@Nullable final String url) {
        this.url = url;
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
    public void setDescription(@Nullable final String description) {
        this.description = description;
    }

    @XmlTransient
    public void setTeamRole(@Nullable final Boolean teamRole) {
        this.teamRole = teamRole;
    }

    @XmlTransient
    public void setPermissions(@Nullable final Iterable<PermissionJSON> permissions) {
        // Same copy rule as the other list setters; the list is new, but the PermissionJSON
        // elements are shared with the argument.
        this.permissions = new ArrayList<PermissionJSON>();
        if (permissions != null) {
            for (PermissionJSON it : permissions) {
                this.permissions.add(it);
            }
        }
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Starting appendFields with true means the first field written inside the braces gets no
     * comma before it.
     */
    public StringBuilder append(@NotNull final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Writes each non-null field in declaration order, with ", " between fields. Strings are
     * quoted, teamRole is bare, and aliases and permissions become bracketed lists. Example: key
     * "admin", teamRole true and all else null give "key": "admin", "teamRole": true. The returned
     * flag is true only when nothing was written, so a caller can keep appending.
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
                // Each alias appends itself through AliasJSON.append into the same builder.
                v.append(builder);
            }
            builder.append(']');
        }
        if (url != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("url").append("\": ");
            builder.append('"').append(url).append('"');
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
        if (description != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("description").append("\": ");
            builder.append('"').append(description).append('"');
        }
        if (teamRole != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("teamRole").append("\": ");
            // Appended without quotes, so the text shows a bare true or false.
            builder.append(teamRole);
        }
        if (permissions != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("permissions").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (PermissionJSON v : permissions) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                // Each permission reference writes itself through PermissionJSON.append into the
                // same builder.
                v.append(builder);
            }
            builder.append(']');
        }
        return firstProperty;
    }

    /**
     * Equality is decided by id alone: a non-null id equal to the other Role's id makes them
     * equal, whatever the other's implementation. A null id matches only the same instance.
     */
    @Override
    public boolean equals(@Nullable final Object o) {
        if (this == o) return true;
        if (!(o instanceof jetbrains.jetpass.api.security.Role)) return false;
        final jetbrains.jetpass.api.security.Role that = (jetbrains.jetpass.api.security.Role) o;
        if (getId() != null && getId().equals(that.getId())) return true;
        return false;
    }

    /**
     * A null id uses the identity hash, matching equals, where such an object equals only itself.
     * Otherwise the result is the id's hash, since 0 * 31 adds nothing; e.g. id "a" gives 97.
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
     * Returns a RoleJSON argument unchanged, without copying; any other Role is copied through the
     * constructor.
     */
    @NotNull
    public static RoleJSON wrap(@NotNull final Role that) {
        if (that instanceof RoleJSON) return (RoleJSON) that;
        return new RoleJSON(that);
    }
}
