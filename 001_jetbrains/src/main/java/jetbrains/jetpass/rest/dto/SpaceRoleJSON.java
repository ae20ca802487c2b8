/*
 * Holds a space role as a plain data object that JAXB binds field by field, and copies any other
 * SpaceRole into this form. The copy constructor takes the id and alias ids as they are and wraps
 * each alias in an AliasJSON. It reduces the role and the space to new objects that carry only
 * their id. The list setters always store fresh ArrayLists, toString, append and appendFields
 * render the set fields as JSON-like text, and equality and hashing rest on the id alone.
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
import jetbrains.jetpass.api.security.SpaceRole;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Deprecated
@XmlRootElement(name = "spaceRole")
@XmlAccessorType(XmlAccessType.FIELD)
public class SpaceRoleJSON implements SpaceRole {

    /**
     * With FIELD access JAXB reads and writes these fields directly, so values filled in by
     * unmarshalling do not pass through the setters below.
     */
    @XmlElement(name= "id")
    private String id;
    @XmlElement(name= "aliasIds")
    private List<String> aliasIds;
    @XmlElement(name= "aliases")
    private List<AliasJSON> aliases;
    @XmlElement(name= "role")
    private RoleJSON role;
    @XmlElement(name= "space")
    private SpaceJSON space;

    @Deprecated
    public SpaceRoleJSON() {
    }

    @Deprecated
    public SpaceRoleJSON(@NotNull final SpaceRole that) {
        setId(that.getId());
        // Called even when the source has no alias ids, so a copy ends up with an empty list
        // rather than null, and the text form then shows "aliasIds": [].
        setAliasIds(that.getAliasIds());
        // Aliases, by contrast, stay null when the source has none, so their key is left out of
        // the text form.
        if (that.getAliases() != null) {
            List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
            for (Alias it : that.getAliases()) {
                aggregated.add(new AliasJSON(it));
            }
            setAliases(aggregated);
        }
        if (that.getRole() != null) {
            // Only the id of the role is carried over, so the new RoleJSON is a reference rather
            // than a full copy of the source role.
            RoleJSON ref = new RoleJSON();
            ref.setId(that.getRole().getId());
            setRole(ref);
        }
        if (that.getSpace() != null) {
            SpaceJSON ref = new SpaceJSON();
            ref.setId(that.getSpace().getId());
            setSpace(ref);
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
    public RoleJSON getRole() {
        return role;
    }

    @Override
    @Nullable
    public SpaceJSON getSpace() {
        return space;
    }

    @XmlTransient
    public void setId(@Nullable String id) {
        this.id =id ;
    }

    @XmlTransient
    public void setAliasIds(@Nullable Iterable<String> aliasIds) {
        // Builds a new list on each call and adds the elements in iteration order, so later
        // changes to the passed iterable do not reach this object; a null argument gives an empty
        // list.
        this.aliasIds = new ArrayList<String>();
        if (aliasIds != null) {
            for (String it : aliasIds) {
                this.aliasIds.add(it);
            }
        }
    }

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
    public void setRole(@Nullable RoleJSON role) {
        this.role = role;
    }

    @XmlTransient
    public void setSpace(@Nullable SpaceJSON space) {
        this.space = space;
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
     * Writes each non-null field as a quoted key and value, with a comma and space before all but
     * the first one written; for id r1 and alias ids a and b the inner text is "id": "r1",
     * "aliasIds": ["a", "b"]. Returns true only if nothing was written, so a caller adding more
     * fields knows whether a separator is needed.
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
        if(aliases != null) {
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
        if (role != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("role").append("\": ");
            role.append(builder);
        }
        if (space != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("space").append("\": ");
            space.append(builder);
        }
        return firstProperty;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SpaceRole)) {
            return false;
        }
        final SpaceRole that = (SpaceRole)o;
        // A null id never matches, so two instances without an id are equal only when they are the
        // same object; otherwise any SpaceRole with the same id counts as equal.
        if (getId() != null && getId().equals(that.getId())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: without an id the identity hash is used, and with one the result is just
        // the id's hash code, since 0 * 31 + h is h.
        if (getId() == null) {
            return System.identityHashCode(this);
        }
        int result = 0;
        result = result * 31 + getId().hashCode();
        return result;
    }

    @NotNull
    public static SpaceRoleJSON wrap(@NotNull final SpaceRole that) {
        // An existing SpaceRoleJSON comes back as the same instance and is not copied, so changes
        // to the result affect the argument.
        if (that instanceof SpaceRoleJSON) {
            return (SpaceRoleJSON)that;
        }
        return new SpaceRoleJSON(that);
    }
}
