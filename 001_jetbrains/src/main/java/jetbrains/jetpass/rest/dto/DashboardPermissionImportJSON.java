/*
 * Carries one permission entry for a dashboard import as four plain strings (id, principal, type,
 * permission) that JAXB binds through its fields. It implements no interface, has no copy
 * constructor and no wrap, and keeps the default identity equals and hashCode. append and
 * appendFields render the non-null fields as a JSON-like text for toString.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

/**
 * Field access makes JAXB bind the four annotated fields, while the XmlTransient setters are left
 * out of the XML mapping.
 */
@XmlRootElement(name = "dashboardPermissionImport")
@XmlAccessorType(XmlAccessType.FIELD)
public class DashboardPermissionImportJSON {

    @XmlElement(name = "id")
    private String id;
    @XmlElement(name = "principal")
    private String principal;
    @XmlElement(name = "type")
    private String type;
    @XmlElement(name = "permission")
    private String permission;

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getPrincipal() {
        return principal;
    }

    @Nullable
    public String getType() {
        return type;
    }

    @Nullable
    public String getPermission() {
        return permission;
    }

    @XmlTransient
    public void setId(@Nullable final String id) {
        this.id = id;
    }

    @XmlTransient
    public void setPrincipal(@Nullable final String principal) {
        this.principal = principal;
    }

    @XmlTransient
    public void setType(@Nullable final String type) {
        this.type = type;
    }

    @XmlTransient
    public void setPermission(@Nullable final String permission) {
        this.permission = permission;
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
     * Every field here is a string, so each non-null one is written in quotes, with ", " in front
     * of it whenever firstProperty is already false. For example, id "p1" and type "user" give
     * "id": "p1", "type": "user"; a null principal and a null permission are skipped. The returned
     * flag stays true only when all four fields are null.
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        if (id != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("id").append("\": ");
            builder.append('\"').append(id).append('\"');
        }
        if (principal != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("principal").append("\": ");
            builder.append('\"').append(principal).append('\"');
        }
        if (type != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('\"').append("type").append("\": ");
            builder.append('\"').append(type).append('\"');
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
        return firstProperty;
    }
}
