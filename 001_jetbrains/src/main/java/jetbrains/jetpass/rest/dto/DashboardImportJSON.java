/*
 * Describes one dashboard to import: an id, a name, an owner and a json string, plus lists of
 * permission entries and user-dashboard entries. JAXB binds the annotated fields directly, and the
 * list setters copy whatever Iterable they receive into a new ArrayList this object owns. toString
 * goes through append and appendFields, which print the scalar fields as quoted strings and each
 * list as a bracketed array built by calling append on every element, so nested objects appear
 * inline. DashboardImportListJSON prints its items the same way.
 */
package jetbrains.jetpass.rest.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "dashboardImport")
@XmlAccessorType(XmlAccessType.FIELD)
public class DashboardImportJSON {
    @XmlElement(name = "id")
    private String id;
    @XmlElement(name = "name")
    private String name;
    @XmlElement(name = "owner")
    private String owner;
    @XmlElement(name = "json")
    private String json;
    /**
     * Stays null until setPermissions runs. While it is null, getPermissions returns null and the
     * property is left out of the printed text.
     */
    @XmlElement(name = "permissions")
    private List<DashboardPermissionImportJSON> permissions;
    @XmlElement(name = "userDashboards")
    private List<UserDashboardImportJSON> userDashboards;

    @Nullable
    public String getId() {
        return this.id;
    }

    @Nullable
    public String getName() {
        return this.name;
    }

    @Nullable
    public String getOwner() {
        return this.owner;
    }

    @Nullable
    public String getJson() {
        return this.json;
    }

    /**
     * Returns the stored list itself as an Iterable, not a copy.
     */
    @Nullable
    public Iterable<DashboardPermissionImportJSON> getPermissions() {
        return this.permissions;
    }

    @Nullable
    public Iterable<UserDashboardImportJSON> getUserDashboards() {
        return this.userDashboards;
    }

    @XmlTransient
    public void setId(@Nullable final String id) {
        this.id = id;
    }

    @XmlTransient
    public void setName(@Nullable final String name) {
        this.name = name;
    }

    @XmlTransient
    public void setOwner(@Nullable final String owner) {
        this.owner = owner;
    }

    @XmlTransient
    public void setJson(@Nullable final String json) {
        this.json = json;
    }

    /**
     * Always replaces the list with a new ArrayList, filled from the argument in iteration order.
     * A null argument yields an empty list rather than null, so after this call the property
     * prints as "permissions": []. Later changes to the argument collection do not reach this
     * object, though the elements themselves are shared.
     */
    @XmlTransient
    public void setPermissions(@Nullable final Iterable<DashboardPermissionImportJSON> permissions) {
        this.permissions = new ArrayList<DashboardPermissionImportJSON>();
        if (permissions != null) {
            for (final DashboardPermissionImportJSON it : permissions) {
                this.permissions.add(it);
            }
        }
    }

    /**
     * Works like setPermissions: it builds a fresh list, which is empty when the argument is null.
     */
    @XmlTransient
    public void setUserDashboards(@Nullable final Iterable<UserDashboardImportJSON> userDashboards) {
        this.userDashboards = new ArrayList<UserDashboardImportJSON>();
        if (userDashboards != null) {
            for (final UserDashboardImportJSON it : userDashboards) {
                this.userDashboards.add(it);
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

    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        if (id != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("id").append("\": ");
            builder.append('"').append(id).append('"');
        }
        if (name != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("name").append("\": ");
            builder.append('"').append(name).append('"');
        }
        if (owner != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("owner").append("\": ");
            builder.append('"').append(owner).append('"');
        }
        if (json != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("json").append("\": ");
            builder.append('"').append(json).append('"');
        }
        // A list prints as a bracketed array with ", " between elements, each written by the
        // element's own append. Two permissions give "permissions": [{...}, {...}], and an empty
        // list gives [].
        if (permissions != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("permissions").append("\": ");
            builder.append('[');
            // firstV controls the separators between array elements. It is separate from
            // firstProperty, which controls the separators between properties.
            boolean firstV = true;
            for (final DashboardPermissionImportJSON v : permissions) {
                if (firstV) firstV = false;
                else builder.append(", ");
                v.append(builder);
            }
            builder.append(']');
        }
        if (userDashboards != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("userDashboards").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (final UserDashboardImportJSON v : userDashboards) {
                if (firstV) firstV = false;
                else builder.append(", ");
                v.append(builder);
            }
            builder.append(']');
        }
        // True only if none of the six properties was written, in which case the object prints as
        // {}.
        return firstProperty;
    }
}
