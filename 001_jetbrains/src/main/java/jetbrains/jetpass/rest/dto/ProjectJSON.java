/*
 * Turns any Project into an object that JAXB binds through its fields and that can print itself as
 * JSON-like text. The copy constructor copies scalar values. It converts aliases and project roles
 * into their own DTO types, and it reduces each resource to a reference that holds only its id.
 * The list setters always store a new list. A list is therefore empty, not null, once its setter
 * has run, and an empty list still prints as []. Identity rests only on the id: equals and
 * hashCode both use it, and fall back to object identity when the id is null.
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
import jetbrains.jetpass.api.security.Project;
import jetbrains.jetpass.api.security.ProjectRole;
import jetbrains.jetpass.api.security.Resource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(
    name = "project"
)
@XmlAccessorType(XmlAccessType.FIELD)
public class ProjectJSON implements Project {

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
    @XmlElement(name = "archived")
    private Boolean archived;
    @XmlElement(name = "description")
    private String description;
    @XmlElement(name = "iconUrl")
    private String iconUrl;
    /**
     * When filled by the copy constructor, each entry is a reference that carries only the
     * resource id and none of its other data.
     */
    @XmlElement(name = "resources")
    private List<ResourceJSON> resources;
    @XmlElement(name = "projectRoles")
    private List<ProjectRoleJSON> projectRoles;
    /**
     * Kept apart from projectRoles and filled the same way by the copy constructor. It is printed
     * under its own name.
     */
    @XmlElement(name = "transitiveProjectRoles")
    private List<ProjectRoleJSON> transitiveProjectRoles;

    public ProjectJSON() {
    }

    /**
     * Builds the DTO one field at a time from any Project. setAliasIds runs even when the source
     * returns null, so aliasIds always ends up non-null, as an empty list in that case. The other
     * four lists are set only when the source returns one, so they stay null otherwise.
     */
    public ProjectJSON(@NotNull Project that) {
        setId(that.getId());
        setAliasIds(that.getAliasIds());
        if (that.getAliases() != null) {
            // Each alias becomes an AliasJSON through that class's copy constructor.
            List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
            for (Alias alias : that.getAliases()) {
                aggregated.add(new AliasJSON(alias));
            }
            setAliases(aggregated);
        }
        setKey(that.getKey());
        setName(that.getName());
        setArchived(that.isArchived());
        setDescription(that.getDescription());
        setIconUrl(that.getIconUrl());
        if (that.getResources() != null) {
            // Only the id is copied into each ResourceJSON. Printing this project therefore shows
            // each resource as a reference, not its full content.
            List<ResourceJSON> references = new ArrayList<ResourceJSON>();
            for (Resource resource : that.getResources()) {
                ResourceJSON ref = new ResourceJSON();
                ref.setId(resource.getId());
                references.add(ref);
            }
            setResources(references);
        }
        if (that.getProjectRoles() != null) {
            List<ProjectRoleJSON> aggregated = new ArrayList<ProjectRoleJSON>();
            for (ProjectRole projectRole : that.getProjectRoles()) {
                // ProjectRoleJSON's copy constructor keeps only the id of the role's project.
                // Converting this project's roles therefore cannot lead back into a full copy of
                // this project.
                aggregated.add(new ProjectRoleJSON(projectRole));
            }
            setProjectRoles(aggregated);
        }
        if (that.getTransitiveProjectRoles() != null) {
            List<ProjectRoleJSON> aggregated = new ArrayList<ProjectRoleJSON>();
            for (ProjectRole projectRole : that.getTransitiveProjectRoles()) {
                aggregated.add(new ProjectRoleJSON(projectRole));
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
     * The stored list itself is returned, with no copy made.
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
    public Boolean isArchived() {
        return archived;
    }

    @Override
    @Nullable
    public String getDescription() {
        return description;
    }

    @Override
    @Nullable
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    @Nullable
    public Iterable<ResourceJSON> getResources() {
        return resources;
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
    public void setId(@Nullable String id) {
        this.id = id;
    }

    /**
     * Copies the elements into a fresh ArrayList, so later changes to the caller's collection are
     * not seen here, though the elements themselves are shared. A null argument leaves an empty
     * list, not null.
     */
    @XmlTransient
    public void setAliasIds(@Nullable Iterable<String> aliasIds) {
        this.aliasIds = new ArrayList<String>();
        if (aliasIds != null) {
            for (String aliasId : aliasIds) {
                this.aliasIds.add(aliasId);
            }
        }
    }

    @XmlTransient
    public void setAliases(@Nullable Iterable<AliasJSON> aliases) {
        this.aliases = new ArrayList<AliasJSON>();
        if (aliases != null) {
            for (AliasJSON alias : aliases) {
                this.aliases.add(alias);
            }
        }
    }

    @XmlTransient
    public void setKey(@Nullable String key) {
        this.key = key;
    }

    @XmlTransient
    public void setName(@Nullable String name) {
        this.name = name;
    }

    @XmlTransient
    public void setArchived(@Nullable Boolean archived) {
        this.archived = archived;
    }

    @XmlTransient
    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    @XmlTransient
    public void setIconUrl(@Nullable String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @XmlTransient
    public void setResources(@Nullable Iterable<ResourceJSON> resources) {
        this.resources = new ArrayList<ResourceJSON>();
        if (resources != null) {
            for (ResourceJSON resource : resources) {
                this.resources.add(resource);
            }
        }
    }

    @XmlTransient
    public void setProjectRoles(@Nullable Iterable<ProjectRoleJSON> projectRoles) {
        this.projectRoles = new ArrayList<ProjectRoleJSON>();
        if (projectRoles != null) {
            for (ProjectRoleJSON projectRole : projectRoles) {
                this.projectRoles.add(projectRole);
            }
        }
    }

    @XmlTransient
    public void setTransitiveProjectRoles(@Nullable Iterable<ProjectRoleJSON> transitiveProjectRoles) {
        this.transitiveProjectRoles = new ArrayList<ProjectRoleJSON>();
        if (transitiveProjectRoles != null) {
            for (ProjectRoleJSON projectRole : transitiveProjectRoles) {
                this.transitiveProjectRoles.add(projectRole);
            }
        }
    }

    @Override
    public String toString() {
        // Delegates to append with a new builder, so toString and nested printing give the same
        // text.
        return append(new StringBuilder()).toString();
    }

    /**
     * Wraps the fields in braces. Parent objects call this on nested values, so a project prints
     * the same way on its own or inside another object.
     */
    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Writes each non-null field as "name": value, in declaration order, and leaves null fields
     * out completely. The firstProperty flag decides whether a ", " separator comes before each
     * entry. For example, with only id "p1" and archived false set, the output is "id": "p1",
     * "archived": false. The method returns the updated flag so that a subclass can keep appending
     * after these fields.
     */
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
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
            // Each alias id is written between double quotes. An empty list gives "aliasIds": [].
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
                // Nested DTOs print themselves through their own append, each inside its own
                // braces.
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
        if (archived != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("archived").append("\": ");
            // A Boolean is written bare, as true or false, without quotes.
            builder.append(archived);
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
        if (iconUrl != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("iconUrl").append("\": ");
            builder.append('"').append(iconUrl).append('"');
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
            for (ResourceJSON v : resources) {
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
            for (ProjectRoleJSON v : projectRoles) {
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
            for (ProjectRoleJSON v : transitiveProjectRoles) {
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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Project)) {
            return false;
        }
        Project that = (Project) o;
        // key fields comparison ( key field is id )
        if ((getId() != null) && (getId().equals(that.getId()))) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // With no id, the identity hash agrees with equals, which then matches only the same
        // instance.
        if (getId() == null) {
            return System.identityHashCode(this);
        }
        int result = 0;
        // key fields calculation ( key field is id )
        result = (result * 31) + getId().hashCode();
        return result;
    }

    @NotNull
    public static ProjectJSON wrap(@NotNull Project that) {
        if (that instanceof ProjectJSON) {
            return (ProjectJSON) that;
        }
        return new ProjectJSON(that);
    }
}
