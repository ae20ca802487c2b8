/*
 * Turns any ProjectRole into a JAXB-bound DTO that can print itself as JSON-like text. Aliases are
 * converted in full. The linked role, project and owner are each reduced to a new DTO that holds
 * only the linked object's id, which keeps the copy one level deep. Equality and hashing rest only
 * on the id.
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
import jetbrains.jetpass.api.security.ProjectRole;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(
    name = "projectRole"
)
@XmlAccessorType(XmlAccessType.FIELD)
public class ProjectRoleJSON implements ProjectRole {

    @XmlElement(name = "id")
    private String id;
    @XmlElement(name = "aliasIds")
    private List<String> aliasIds;
    @XmlElement(name = "aliases")
    private List<AliasJSON> aliases;
    @XmlElement(name = "role")
    private RoleJSON role;
    @XmlElement(name = "project")
    private ProjectJSON project;
    @XmlElement(name = "owner")
    private AuthorityHolderJSON owner;

    public ProjectRoleJSON() {
    }

    /**
     * The aliasIds setter runs even when the source has no alias ids, so aliasIds always becomes
     * at least an empty list. The aliases, role, project and owner fields stay null when the
     * source returns null for them.
     */
    public ProjectRoleJSON(@NotNull ProjectRole that) {
        setId(that.getId());
        setAliasIds(that.getAliasIds());
        if (that.getAliases() != null) {
            List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
            for (Alias alias : that.getAliases()) {
                aggregated.add(new AliasJSON(alias));
            }
            setAliases(aggregated);
        }
        // Only the role's id is carried over. A role whose id is null gives a reference with a
        // null id, not a null field.
        if (that.getRole() != null) {
            RoleJSON ref = new RoleJSON();
            ref.setId(that.getRole().getId());
            setRole(ref);
        }
        // Keeping only the project id means a project that is converting its own roles gets a stub
        // back here, not another full ProjectJSON. This avoids an endless cycle between the two
        // constructors.
        if (that.getProject() != null) {
            ProjectJSON ref = new ProjectJSON();
            ref.setId(that.getProject().getId());
            setProject(ref);
        }
        if (that.getOwner() != null) {
            AuthorityHolderJSON ref = new AuthorityHolderJSON();
            ref.setId(that.getOwner().getId());
            setOwner(ref);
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
    public ProjectJSON getProject() {
        return project;
    }

    @Override
    @Nullable
    public AuthorityHolderJSON getOwner() {
        return owner;
    }

    @XmlTransient
    public void setId(@Nullable String id) {
        this.id = id;
    }

    /**
     * Copies the elements into a new list, so the caller's collection can change afterward without
     * affecting this object. A null argument leaves an empty list.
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
    public void setRole(@Nullable RoleJSON role) {
        this.role = role;
    }

    @XmlTransient
    public void setProject(@Nullable ProjectJSON project) {
        this.project = project;
    }

    @XmlTransient
    public void setOwner(@Nullable AuthorityHolderJSON owner) {
        this.owner = owner;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Works the same way as ProjectJSON.appendFields: it skips null fields, writes ", " between
     * entries, and returns the flag. Linked objects print through their own append. For example, a
     * role copied with id "r1", no aliases and project "p1" prints as "id": "r1", "aliasIds": [],
     * "project": {"id": "p1"}, because the project stub has only its id set.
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
        if (project != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("project").append("\": ");
            project.append(builder);
        }
        if (owner != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("owner").append("\": ");
            owner.append(builder);
        }
        return firstProperty;
    }

    /**
     * Any ProjectRole with the same non-null id is equal. A null id on this side matches only the
     * same instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProjectRole)) {
            return false;
        }
        ProjectRole that = (ProjectRole) o;
        // key fields comparison ( key field is id )
        if ((getId() != null) && (getId().equals(that.getId()))) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Falls back to the identity hash when there is no id, which stays consistent with equals.
        // Otherwise the result equals the id's own hash code.
        if (getId() == null) {
            return System.identityHashCode(this);
        }
        int result = 0;
        // key fields calculation ( key field is id )
        result = (result * 31) + getId().hashCode();
        return result;
    }

    @NotNull
    public static ProjectRoleJSON wrap(@NotNull ProjectRole that) {
        if (that instanceof ProjectRoleJSON) {
            return (ProjectRoleJSON) that;
        }
        return new ProjectRoleJSON(that);
    }
}
