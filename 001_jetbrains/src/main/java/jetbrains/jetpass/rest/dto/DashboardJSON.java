/*
 * Holds one dashboard as a data object that JAXB (through field annotations) and Jackson (through
 * setters such as the JsonNode data setter) turn to and from XML or JSON. The copy constructor and
 * wrap build it from any Dashboard, keeping related objects as id-only references. The String
 * setData overload, toString, append and appendFields make a JSON-like text in which only non-null
 * fields appear. Equality and hashing rest only on the id inherited from UuidJSON.
 */
package jetbrains.jetpass.rest.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRawValue;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.Alias;
import jetbrains.jetpass.api.dashboard.Dashboard;
import jetbrains.jetpass.api.dashboard.DashboardPermission;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Field access means JAXB reads and writes the annotated fields directly, so the setters below are
 * marked XmlTransient to keep them out of the XML mapping.
 */
@XmlRootElement(name = "dashboard")
@XmlAccessorType(XmlAccessType.FIELD)
public class DashboardJSON extends UuidJSON implements Dashboard {

    @XmlElement(name = "name")
    private String name;
    @XmlElement(name = "owner")
    private UserJSON owner;
    /**
     * Stores JSON text rather than a parsed tree; JsonRawValue makes Jackson write the string
     * unquoted into the output, so it must already be valid JSON for that output to parse.
     */
    @XmlElement(name = "data")
    @JsonRawValue
    private String data;
    /**
     * A single permission string, separate from the permissions list; the copy constructor does
     * not fill it, so it is set only through its setter.
     */
    @XmlElement(name = "permission")
    private String permission;
    @XmlElement(name = "permissions")
    private List<DashboardPermissionJSON> permissions;
    @XmlElement(name = "favorite")
    private Boolean favorite;
    @XmlElement(name = "ordinal")
    private Integer ordinal;

    public DashboardJSON() {
    }

    /**
     * Copies id, alias ids, aliases (each wrapped as AliasJSON), name, owner, data and permissions
     * from any Dashboard. Permission, favorite and ordinal are not read from the source and stay
     * null.
     */
    public DashboardJSON(@NotNull final Dashboard that) {
        setId(that.getId());
        setAliasIds(that.getAliasIds());
        if (that.getAliases() != null) {
            final List<AliasJSON> aggregated = new ArrayList<>();
            for (final Alias it : that.getAliases()) {
                aggregated.add(new AliasJSON(it));
            }

            setAliases(aggregated);
        }
        setName(that.getName());
        // The owner becomes a new UserJSON that carries only the owner's id, so other user fields
        // are not embedded in this object.
        if (that.getOwner() != null) {
            final UserJSON ref = new UserJSON();
            ref.setId(that.getOwner().getId());
            setOwner(ref);
        }
        setData(that.getData());
        // Each permission is likewise reduced to a DashboardPermissionJSON that holds only its id,
        // not its permission string.
        if (that.getPermissions() != null) {
            final List<DashboardPermissionJSON> references = new ArrayList<>();
            for (final DashboardPermission it : that.getPermissions()) {
                final DashboardPermissionJSON ref = new DashboardPermissionJSON();
                ref.setId(it.getId());
                references.add(ref);
            }

            setPermissions(references);
        }
    }

    @Override
    @Nullable
    public String getName() {
        return name;
    }

    @Override
    @Nullable
    public UserJSON getOwner() {
        return owner;
    }

    @Override
    @Nullable
    public String getData() {
        return data;
    }

    @Nullable
    public String getPermission() {
        return permission;
    }

    @Override
    @Nullable
    public Iterable<DashboardPermissionJSON> getPermissions() {
        return permissions;
    }

    @Nullable
    public Boolean isFavorite() {
        return favorite;
    }

    @Nullable
    public Integer getOrdinal() {
        return ordinal;
    }

    @XmlTransient
    public void setName(@Nullable final String name) {
        this.name = name;
    }

    @XmlTransient
    public void setOwner(@Nullable final UserJSON owner) {
        this.owner = owner;
    }

    /**
     * Chosen by Jackson for incoming JSON, so any JSON value under "data" is kept as its text
     * form; a missing tree (null) is stored as the empty object "{}".
     */
    @JsonProperty
    public void setData(@Nullable final JsonNode data) {
        if (data != null) {
            this.data = data.toString();
        } else {
            this.data = "{}";
        }
    }

    /**
     * Unlike the JsonNode overload, this one keeps null as null, so after the copy constructor
     * data can be null and is then left out of toString.
     */
    public void setData(@Nullable final String data) {
        this.data = data;
    }

    @XmlTransient
    public void setPermission(@Nullable final String permission) {
        this.permission = permission;
    }

    @XmlTransient
    public void setPermissions(@Nullable final Iterable<DashboardPermissionJSON> permissions) {
        // Always replaces the field with a fresh list, so later changes to the caller's Iterable
        // do not reach this object. A null argument gives an empty list, which toString prints as
        // "permissions": [].
        this.permissions = new ArrayList<>();
        if (permissions != null) {
            for (final DashboardPermissionJSON it : permissions) {
                this.permissions.add(it);
            }
        }
    }

    @XmlTransient
    public void setFavorite(@Nullable final Boolean favorite) {
        this.favorite = favorite;
    }

    @XmlTransient
    public void setOrdinal(@Nullable final Integer ordinal) {
        this.ordinal = ordinal;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    @Override
    public StringBuilder append(final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    @Override
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        firstProperty = super.appendFields(builder, firstProperty);
        if (name != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("name").append("\": ");
            builder.append('\"').append(name).append('\"');
        }
        if (owner != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("owner").append("\": ");
            owner.append(builder);
        }
        if (data != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("data").append("\": ");
            // Written without surrounding quotes because data already holds JSON text.
            builder.append(data);
        }
        if (permission != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("permission").append("\": ");
            builder.append('\"').append(permission).append('\"');
        }
        if (permissions != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("permissions").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (final DashboardPermissionJSON v : permissions) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        if (favorite != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("favorite").append("\": ");
            builder.append(favorite);
        }
        if (ordinal != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("ordinal").append("\": ");
            builder.append(ordinal);
        }
        return firstProperty;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Any Dashboard implementation can be equal to this one, not only DashboardJSON; two
        // objects match when this object's id is non-null and equals the other's id.
        if (!(o instanceof Dashboard)) {
            return false;
        }
        final Dashboard that = (Dashboard) o;
        // With a null id only the identity check above can succeed, so such an object equals only
        // itself.
        if (getId() != null && getId().equals(that.getId())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: an object without an id falls back to identity hashing. With an id, the
        // result is 0 * 31 + id.hashCode(), which is simply the id's hash.
        if (getId() == null) {
            return System.identityHashCode(this);
        }
        int result = 0;
        result = result * 31 + getId().hashCode();
        return result;
    }

    @NotNull
    public static DashboardJSON wrap(@NotNull final Dashboard that) {
        if (that instanceof DashboardJSON) {
            return (DashboardJSON) that;
        }
        return new DashboardJSON(that);
    }
}
