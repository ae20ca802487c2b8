/*
 * Holds one dashboard permission as a data object: an id and aliases inherited from UuidJSON, plus
 * a permission string. The copy constructor and wrap build it from any DashboardPermission, and
 * equals and hashCode depend only on the id. append and appendFields extend the superclass's
 * JSON-like text with the permission field.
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
import jetbrains.jetpass.api.dashboard.DashboardPermission;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "dashboardPermission")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = DashboardPermissionJSON.class)
public class DashboardPermissionJSON extends UuidJSON implements DashboardPermission {

    @XmlElement(name = "permission")
    private String permission;

    public DashboardPermissionJSON() {
    }

    /**
     * Copies the id, alias ids, aliases (each wrapped as AliasJSON) and permission, so unlike the
     * id-only references made by DashboardJSON this gives a complete copy.
     */
    public DashboardPermissionJSON(@NotNull final DashboardPermission that) {
        setId(that.getId());
        setAliasIds(that.getAliasIds());
        if (that.getAliases() != null) {
            final List<AliasJSON> aggregated = new ArrayList<>();
            for (final Alias it : that.getAliases()) {
                aggregated.add(new AliasJSON(it));
            }

            setAliases(aggregated);
        }
        setPermission(that.getPermission());
    }

    @Override
    @Nullable
    public String getPermission() {
        return permission;
    }

    @XmlTransient
    public void setPermission(@Nullable final String permission) {
        this.permission = permission;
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
        // The superclass writes its fields first and passes back the flag, which decides whether
        // ", " is needed before "permission".
        firstProperty = super.appendFields(builder, firstProperty);
        if (permission != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("permission").append("\": ");
            builder.append('\"').append(permission).append('\"');
        }
        return firstProperty;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Accepts any DashboardPermission implementation; equality holds only when this id is
        // non-null and equal to the other's id, so id-only references from DashboardJSON equal
        // full copies.
        if (!(o instanceof DashboardPermission)) {
            return false;
        }
        final DashboardPermission that = (DashboardPermission) o;
        if (getId() != null && getId().equals(that.getId())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null id falls back to identity hashing, which matches equals treating such an object
        // as equal only to itself.
        if (getId() == null) {
            return System.identityHashCode(this);
        }
        int result = 0;
        result = result * 31 + getId().hashCode();
        return result;
    }

    @NotNull
    public static DashboardPermissionJSON wrap(@NotNull final DashboardPermission that) {
        if (that instanceof DashboardPermissionJSON) {
            return (DashboardPermissionJSON) that;
        }
        return new DashboardPermissionJSON(that);
    }
}
