/*
 * Holds an authority holder's id, name, alias ids, aliases and three role lists as a mutable
 * transfer object. JAXB binds it through its fields, and Jackson reads its type from a "type"
 * property, falling back to this class when that property is absent. The copy constructor and wrap
 * turn any AuthorityHolder into this form, converting each alias and role into its own JSON
 * wrapper. List setters copy into fresh ArrayLists, getters hand back those stored lists, and
 * toString, append and appendFields together render the non-null fields as JSON-like text.
 * Equality and hashing rest only on the id.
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
import jetbrains.jetpass.api.authority.AuthorityHolder;
import jetbrains.jetpass.api.security.ProjectRole;
import jetbrains.jetpass.api.security.SpaceRole;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("RedundantIfStatement")
@XmlRootElement(name = "authorityHolder")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = AuthorityHolderJSON.class)
public class AuthorityHolderJSON implements AuthorityHolder {
    /**
     * The id is the only input to equals and hashCode, and a null id makes an instance equal only
     * to itself.
     */
    @XmlElement(name = "id")
    private String id;
    /**
     * List fields stay null on a new or bound instance until a setter runs; each list setter turns
     * null input into an empty list, so after a setter call the field is never null.
     */
    @XmlElement(name = "aliasIds")
    private List<String> aliasIds;
    @XmlElement(name = "aliases")
    private List<AliasJSON> aliases;
    @XmlElement(name = "name")
    private String name;
    @XmlElement(name = "roles")
    private List<SpaceRoleJSON> roles;
    @XmlElement(name = "projectRoles")
    private List<ProjectRoleJSON> projectRoles;
    @XmlElement(name = "transitiveProjectRoles")
    private List<ProjectRoleJSON> transitiveProjectRoles;

    /**
     * The no-arg constructor leaves every field null and lets JAXB and Jackson create the instance
     * before filling its fields.
     */
    public AuthorityHolderJSON() {
    }

    public AuthorityHolderJSON(@NotNull final AuthorityHolder that) {
        // setAliasIds runs whether or not the source list is null, unlike the list copies below,
        // so aliasIds always ends up non-null here; a null source yields an empty list, and
        // appendFields then prints "aliasIds": [].
        setId(that.getId());
        setAliasIds(that.getAliasIds());
        // Aliases and role lists are set only when the source list is non-null, so a null source
        // leaves the field null and appendFields omits it; each element becomes a new JSON wrapper
        // even if it already is one.
        if (that.getAliases() != null) {
            final List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
            for (final Alias it : that.getAliases()) {
                aggregated.add(new AliasJSON(it));
            }
            setAliases(aggregated);
        }
        setName(that.getName());
        if (that.getRoles() != null) {
            final List<SpaceRoleJSON> aggregated = new ArrayList<SpaceRoleJSON>();
            for (final SpaceRole it : that.getRoles()) {
                aggregated.add(new SpaceRoleJSON(it));
            }
            setRoles(aggregated);
        }
        if (that.getProjectRoles() != null) {
            final List<ProjectRoleJSON> aggregated = new ArrayList<ProjectRoleJSON>();
            for (final ProjectRole it : that.getProjectRoles()) {
                aggregated.add(new ProjectRoleJSON(it));
            }
            setProjectRoles(aggregated);
        }
        if (that.getTransitiveProjectRoles() != null) {
            final List<ProjectRoleJSON> aggregated = new ArrayList<ProjectRoleJSON>();
            for (final ProjectRole it : that.getTransitiveProjectRoles()) {
                aggregated.add(new ProjectRoleJSON(it));
            }
            setTransitiveProjectRoles(aggregated);
        }
    }

    @Override
    @Nullable
    public String getId() {
        return id;
    }

    /**
     * Getters return the stored lists themselves, not copies.
     */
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

    @Deprecated
    @Override
    @Nullable
    public Iterable<SpaceRoleJSON> getRoles() {
        return roles;
    }

    @Override
    @Nullable
    public Iterable<ProjectRoleJSON> getProjectRoles() {
        return projectRoles;
    }

    @Override
    @Nullable
    public Iterable<ProjectRoleJSON> getTransitiveProjectRoles() {
        return transitiveProjectRoles;
    }

    @XmlTransient
    public void setId(@Nullable final String id) {
        this.id = id;
    }

    /**
     * Copies elements in iteration order into a new ArrayList, keeping duplicates, so later
     * changes to the argument do not reach this object; null yields an empty list rather than
     * null.
     */
    @XmlTransient
    public void setAliasIds(@Nullable final Iterable<String> aliasIds) {
        this.aliasIds = new ArrayList<String>();
        if (aliasIds != null) {
            for (final String it : aliasIds) {
                this.aliasIds.add(it);
            }
        }
    }

    @XmlTransient
    public void setAliases(@Nullable final Iterable<AliasJSON> aliases) {
        this.aliases = new ArrayList<AliasJSON>();
        if (aliases != null) {
            for (final AliasJSON it : aliases) {
                this.aliases.add(it);
            }
        }
    }

    @XmlTransient
    public void setName(@Nullable final String name) {
        this.name = name;
    }

    @Deprecated
    @XmlTransient
    public void setRoles(@Nullable final Iterable<SpaceRoleJSON> roles) {
        this.roles = new ArrayList<SpaceRoleJSON>();
        if (roles != null) {
            for (final SpaceRoleJSON it : roles) {
                this.roles.add(it);
            }
        }
    }

    @XmlTransient
    public void setProjectRoles(@Nullable final Iterable<ProjectRoleJSON> projectRoles) {
        this.projectRoles = new ArrayList<ProjectRoleJSON>();
        if (projectRoles != null) {
            for (final ProjectRoleJSON it : projectRoles) {
                this.projectRoles.add(it);
            }
        }
    }

    @XmlTransient
    public void setTransitiveProjectRoles(@Nullable final Iterable<ProjectRoleJSON> transitiveProjectRoles) {
        this.transitiveProjectRoles = new ArrayList<ProjectRoleJSON>();
        if (transitiveProjectRoles != null) {
            for (final ProjectRoleJSON it : transitiveProjectRoles) {
                this.transitiveProjectRoles.add(it);
            }
        }
    }

    @Override
    public String toString() {
        // Builds a fresh builder through append, so toString and append always produce the same
        // text.
        return append(new StringBuilder()).toString();
    }

    /**
     * Wraps the fields in braces and returns the same builder, so the text can be nested inside a
     * larger one, as this class does with each alias and role.
     */
    public StringBuilder append(final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Writes each non-null field in declaration order, putting ", " before every field but the
     * first one written. firstProperty tells whether nothing has been written yet, and the return
     * value passes that state on so a subclass can call super first and continue the same comma
     * logic. Example: id "a", aliasIds ["x", "y"] and the rest null give {"id": "a", "aliasIds":
     * ["x", "y"]}. An empty list still prints its key with [].
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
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
            // firstV separates items within one array the same way firstProperty separates fields.
            boolean firstV = true;
            for (final String v : aliasIds) {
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
            for (final AliasJSON v : aliases) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                // Each element writes itself through its own append, so the nested object lands
                // directly in this builder.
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
        if (roles != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("roles").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (final SpaceRoleJSON v : roles) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        if (projectRoles != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("projectRoles").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (final ProjectRoleJSON v : projectRoles) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        if (transitiveProjectRoles != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("transitiveProjectRoles").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (final ProjectRoleJSON v : transitiveProjectRoles) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        // Returns true only when no field was written, as for a fresh instance, whose toString is
        // then {}.
        return firstProperty;
    }

    @Override
    public boolean equals(final Object o) {
        // The identity check keeps an instance with a null id equal to itself.
        if (this == o) {
            return true;
        }
        // Any AuthorityHolder implementation can compare equal, not only this class, since only
        // getId is read from the other side.
        if (!(o instanceof AuthorityHolder)) {
            return false;
        }
        final AuthorityHolder that = (AuthorityHolder) o;
        // Two holders match when this id is non-null and equals the other's id; names, aliases and
        // roles are ignored, and a null id on this side gives false here.
        if (this.getId() != null && this.getId().equals(that.getId())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null id falls back to the identity hash, matching equals, which then holds only by
        // identity.
        if (getId() == null) {
            return System.identityHashCode(this);
        }
        // With result starting at 0, the formula reduces to the id's own hash: 31 * 0 + h = h.
        int result = 0;
        result = 31 * result + (getId().hashCode());
        return result;
    }

    @NotNull
    public static AuthorityHolderJSON wrap(@NotNull final AuthorityHolder that) {
        // An existing AuthorityHolderJSON is returned as is, not copied, so changes to the result
        // reach the argument; other implementations go through the copy constructor.
        if (that instanceof AuthorityHolderJSON) {
            return (AuthorityHolderJSON) that;
        }
        return new AuthorityHolderJSON(that);
    }
}
