/*
 * Holds one cached permission entry as a JAXB-bound object: a nested PermissionJSON, a nullable
 * global flag, and lists of projects and resources. It implements no API interface and has neither
 * a copy constructor nor wrap, so it is filled only by JAXB through its fields or through the
 * setters. Its text form comes from append, which puts appendFields between braces and hands the
 * nested permission and each list element to their own append methods.
 */
package jetbrains.jetpass.rest.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "cachedPermission")
@XmlAccessorType(XmlAccessType.FIELD)
public class CachedPermissionJSON {
    /**
     * With field access, JAXB reads and writes these fields directly, and the setters are marked
     * XmlTransient so they are not bound as a second property.
     */
    @XmlElement(name = "permission")
    private PermissionJSON permission;
    @XmlElement(name = "global")
    private Boolean global;
    @XmlElement(name = "projects")
    private List<ProjectJSON> projects;
    @XmlElement(name = "resources")
    private List<ResourceJSON> resources;

    @Nullable
    public PermissionJSON getPermission() {
        return permission;
    }

    @Nullable
    public Boolean isGlobal() {
        return global;
    }

    @Nullable
    public Iterable<ProjectJSON> getProjects() {
        return projects;
    }

    @Nullable
    public Iterable<ResourceJSON> getResources() {
        return resources;
    }

    @XmlTransient
    public void setPermission(@Nullable final PermissionJSON permission) {
        this.permission = permission;
    }

    @XmlTransient
    public void setGlobal(@Nullable final Boolean global) {
        this.global = global;
    }

    /**
     * Copies the argument into a new ArrayList owned by this object; a null argument leaves an
     * empty list, which appendFields then prints as "projects": [] instead of skipping the key.
     */
    @XmlTransient
    public void setProjects(@Nullable final Iterable<ProjectJSON> projects) {
        this.projects = new ArrayList<ProjectJSON>();
        if (projects != null) {
            for (final ProjectJSON it : projects) {
                this.projects.add(it);
            }
        }
    }

    /**
     * Same copy rule as setProjects: a null argument becomes an empty list, never null.
     */
    @XmlTransient
    public void setResources(@Nullable final Iterable<ResourceJSON> resources) {
        this.resources = new ArrayList<ResourceJSON>();
        if (resources != null) {
            for (final ResourceJSON it : resources) {
                this.resources.add(it);
            }
        }
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    public StringBuilder append(@NotNull final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Emits permission, global, projects and resources in that fixed order, each only when
     * non-null, with firstProperty deciding whether a ", " separator precedes the key. Example:
     * with only global=false set, the output is "global": false and false is returned; with
     * nothing set, the builder is untouched and true is returned.
     */
    protected boolean appendFields(@NotNull final StringBuilder builder, boolean firstProperty) {
        if (permission != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("permission").append("\": ");
            // The nested object writes its own braces through its append on the same builder, so
            // it appears embedded in this one.
            permission.append(builder);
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
        if (projects != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("projects").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (final ProjectJSON v : projects) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        if (resources != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("resources").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (final ResourceJSON v : resources) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        return firstProperty;
    }
}
