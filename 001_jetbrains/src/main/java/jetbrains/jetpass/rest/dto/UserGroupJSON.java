/*
 * UserGroupJSON is a REST data object for a user group that JAXB and Jackson can both read and
 * write. The converting constructor copies a UserGroup: aliases, space roles and project roles
 * become full DTOs, and subgroups are converted recursively through the same constructor. Users,
 * own users, parent, space and project are reduced to objects that carry only an id. The
 * collection setters always store a fresh ArrayList, so a null argument becomes an empty list.
 * appendFields extends the superclass's JSON-like text, skipping null fields, and equality
 * compares ids against any UserGroup.
 */
package jetbrains.jetpass.rest.dto;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.Alias;
import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.api.security.ProjectRole;
import jetbrains.jetpass.api.security.SpaceRole;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * With FIELD access, JAXB reads and writes the annotated fields directly. Jackson writes a "type"
 * property with the value "userGroup", and input that has no type property is read as this class.
 */
@XmlRootElement(name = "userGroup")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = UserGroupJSON.class)
@JsonTypeName("userGroup")
public class UserGroupJSON extends AuthorityHolderJSON implements UserGroup {

    @XmlElement(name = "description")
    private String description;
    @XmlElement(name = "iconUrl")
    private String iconUrl;
    @XmlElement(name = "autoJoin")
    private Boolean autoJoin;
    /**
     * When built from an entity, users and ownUsers hold id-only UserJSON references rather than
     * full user copies.
     */
    @XmlElement(name = "users")
    private List<UserJSON> users;
    @XmlElement(name = "ownUsers")
    private List<UserJSON> ownUsers;
    @XmlElement(name = "userCount")
    private Integer userCount;
    /**
     * The converting constructor puts a reference here that carries only the parent's id, so the
     * parent's own fields are not copied.
     */
    @XmlElement(name = "parent")
    private UserGroupJSON parent;
    /**
     * Unlike parent, each subgroup here is a full DTO built by the converting constructor, so the
     * whole subtree below this group is copied.
     */
    @XmlElement(name = "subgroups")
    private List<UserGroupJSON> subgroups;
    @XmlElement(name = "space")
    private SpaceJSON space;
    @XmlElement(name = "project")
    private ProjectJSON project;
    @XmlElement(name = "allUsers")
    private Boolean allUsers;
    /**
     * The converting constructor never sets implicit or queriedSingleton, and they are not part of
     * the UserGroup interface. Only their setters fill them.
     */
    @XmlElement(name = "implicit")
    private Boolean implicit;
    @XmlElement(name = "queriedSingleton")
    private Boolean queriedSingleton;

    /**
     * Serializers use this no-argument constructor to create an empty instance before filling its
     * fields. The converting constructor also uses it to build id-only parent references.
     */
    @SuppressWarnings("UnusedDeclaration")
    public UserGroupJSON() {
    }

    /**
     * Create REST DTO for the given UserGroup.
     *
     * @param that entity to wrap.
     */
    @SuppressWarnings("UnusedDeclaration")
    public UserGroupJSON(@NotNull final UserGroup that) {
        setId(that.getId());
        setAliasIds(that.getAliasIds());
        // Each collection is copied only when the source returns non-null, so a null source
        // collection leaves the field null and appendFields omits it.
        if (that.getAliases() != null) {
            List<AliasJSON> aggregated = new ArrayList<>();
            for (Alias it : that.getAliases()) {
                aggregated.add(new AliasJSON(it));
            }
            setAliases(aggregated);
        }
        setName(that.getName());
        if (that.getRoles() != null) {
            List<SpaceRoleJSON> aggregated = new ArrayList<>();
            for (SpaceRole it : that.getRoles()) {
                aggregated.add(new SpaceRoleJSON(it));
            }
            setRoles(aggregated);
        }
        if (that.getProjectRoles() != null) {
            List<ProjectRoleJSON> aggregated = new ArrayList<>();
            for (ProjectRole it : that.getProjectRoles()) {
                aggregated.add(new ProjectRoleJSON(it));
            }
            setProjectRoles(aggregated);
        }
        if (that.getTransitiveProjectRoles() != null) {
            List<ProjectRoleJSON> aggregated = new ArrayList<>();
            for (ProjectRole it : that.getTransitiveProjectRoles()) {
                aggregated.add(new ProjectRoleJSON(it));
            }
            setTransitiveProjectRoles(aggregated);
        }
        setDescription(that.getDescription());
        setIconUrl(that.getIconUrl());
        setAutoJoin(that.isAutoJoin());
        // Users are reduced to references that hold only an id. For example, a group with two
        // members gives a list of two UserJSON objects whose other fields are null.
        if (that.getUsers() != null) {
            List<UserJSON> references = new ArrayList<>();
            for (User it : that.getUsers()) {
                UserJSON ref = new UserJSON();
                ref.setId(it.getId());
                references.add(ref);
            }
            setUsers(references);
        }
        if (that.getOwnUsers() != null) {
            List<UserJSON> references = new ArrayList<>();
            for (User it : that.getOwnUsers()) {
                UserJSON ref = new UserJSON();
                ref.setId(it.getId());
                references.add(ref);
            }
            setOwnUsers(references);
        }
        // The count is copied as the source reports it. It is not computed from the users list.
        setUserCount(that.getUserCount());
        // getParent() is called twice here, once for the null check and once to read the id.
        if (that.getParent() != null) {
            UserGroupJSON ref = new UserGroupJSON();
            ref.setId(that.getParent().getId());
            setParent(ref);
        }
        // Each subgroup goes through this same constructor, so the recursion goes as deep as the
        // subgroup tree.
        if (that.getSubgroups() != null) {
            List<UserGroupJSON> aggregated = new ArrayList<>();
            for (UserGroup it : that.getSubgroups()) {
                aggregated.add(new UserGroupJSON(it));
            }
            setSubgroups(aggregated);
        }
        // The deprecated space is still copied, as an id-only SpaceJSON.
        if (that.getSpace() != null) {
            SpaceJSON ref = new SpaceJSON();
            ref.setId(that.getSpace().getId());
            setSpace(ref);
        }
        if (that.getProject() != null) {
            ProjectJSON ref = new ProjectJSON();
            ref.setId(that.getProject().getId());
            setProject(ref);
        }
        // The constructor ends here without touching implicit or queriedSingleton, so both remain
        // null.
        setAllUsers(that.isAllUsers());
    }

    @Nullable
    @Override
    public String getDescription() {
        return description;
    }

    @Nullable
    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Nullable
    @Override
    public Boolean isAutoJoin() {
        return autoJoin;
    }

    /**
     * Returns the internal list itself, typed as Iterable, so callers see later changes made
     * through setUsers.
     */
    @Nullable
    @Override
    public Iterable<UserJSON> getUsers() {
        return users;
    }

    @Nullable
    @Override
    public Iterable<UserJSON> getOwnUsers() {
        return ownUsers;
    }

    @Nullable
    @Override
    public Integer getUserCount() {
        return userCount;
    }

    @Nullable
    @Override
    public UserGroupJSON getParent() {
        return parent;
    }

    @Nullable
    @Override
    public Iterable<UserGroupJSON> getSubgroups() {
        return subgroups;
    }

    @Deprecated
    @Nullable
    @Override
    public SpaceJSON getSpace() {
        return space;
    }

    @Nullable
    @Override
    public ProjectJSON getProject() {
        return project;
    }

    @Nullable
    @Override
    public Boolean isAllUsers() {
        return allUsers;
    }

    @Nullable
    public Boolean isImplicit() {
        return implicit;
    }

    @Nullable
    public Boolean isQueriedSingleton() {
        return queriedSingleton;
    }

    @XmlTransient
    public void setDescription(@Nullable final String description) {
        this.description = description;
    }

    @XmlTransient
    public void setIconUrl(@Nullable final String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @XmlTransient
    public void setAutoJoin(@Nullable final Boolean autoJoin) {
        this.autoJoin = autoJoin;
    }

    @XmlTransient
    public void setUsers(@Nullable final Iterable<UserJSON> users) {
        // A new list is assigned before the null check. setUsers(null) therefore stores an empty
        // list, and appendFields then prints "users": [] instead of leaving the key out.
        this.users = new ArrayList<>();
        if (users != null) {
            for (UserJSON it : users) {
                this.users.add(it);
            }
        }
    }

    @XmlTransient
    public void setOwnUsers(@Nullable final Iterable<UserJSON> ownUsers) {
        // Same copying rule as setUsers: a null argument gives an empty list, never a null field.
        this.ownUsers = new ArrayList<>();
        if (ownUsers != null) {
            for (UserJSON it : ownUsers) {
                this.ownUsers.add(it);
            }
        }
    }

    @XmlTransient
    public void setUserCount(@Nullable final Integer userCount) {
        this.userCount = userCount;
    }

    /**
     * The parent is stored by reference and not copied, so later changes to that object show
     * through here.
     */
    @XmlTransient
    public void setParent(@Nullable final UserGroupJSON parent) {
        this.parent = parent;
    }

    @XmlTransient
    public void setSubgroups(@Nullable final Iterable<UserGroupJSON> subgroups) {
        // Subgroups are copied element by element into a fresh list, so a null argument leaves an
        // empty list and the caller's collection is not kept.
        this.subgroups = new ArrayList<>();
        if (subgroups != null) {
            for (UserGroupJSON it : subgroups) {
                this.subgroups.add(it);
            }
        }
    }

    @Deprecated
    @XmlTransient
    public void setSpace(@Nullable final SpaceJSON space) {
        this.space = space;
    }

    @XmlTransient
    public void setProject(@Nullable final ProjectJSON project) {
        this.project = project;
    }

    @XmlTransient
    public void setAllUsers(@Nullable final Boolean allUsers) {
        this.allUsers = allUsers;
    }

    @XmlTransient
    public void setImplicit(@Nullable final Boolean implicit) {
        this.implicit = implicit;
    }

    @XmlTransient
    public void setQueriedSingleton(@Nullable final Boolean queriedSingleton) {
        this.queriedSingleton = queriedSingleton;
    }

    @Override
    public String toString() {
        // toString simply delegates to append, so the text format is defined in one place.
        return append(new StringBuilder()).toString();
    }

    @Override
    public StringBuilder append(final StringBuilder builder) {
        // append writes the outer braces, and appendFields only writes the comma-separated
        // properties between them. Subclasses or nested objects can therefore reuse appendFields.
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    @Override
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        // Superclass properties are written first. The returned flag is still true only if none
        // were written, which tells the first property here whether it needs a leading comma.
        firstProperty = super.appendFields(builder, firstProperty);
        if (description != null) {
            // The comma pattern repeats for every property: the first one written clears the flag,
            // and each later one is prefixed with ", ".
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("description").append("\": ");
            // The description goes in between quotes exactly as stored, with no character escaping
            // applied.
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
        if (autoJoin != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("autoJoin").append("\": ");
            // Boolean and Integer values are appended bare, so autoJoin prints as true or false
            // without quotes.
            builder.append(autoJoin);
        }
        if (users != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("users").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (UserJSON v : users) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                // Each element writes itself through its own append. For an id-only reference,
                // that is usually just braces around its id.
                v.append(builder);
            }
            builder.append(']');
        }
        if (ownUsers != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("ownUsers").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (UserJSON v : ownUsers) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        if (userCount != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("userCount").append("\": ");
            builder.append(userCount);
        }
        if (parent != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("parent").append("\": ");
            // The parent is written as a nested object through its own append, so an id-only
            // parent prints only its id.
            parent.append(builder);
        }
        if (subgroups != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("subgroups").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (UserGroupJSON v : subgroups) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                // Subgroups are full DTOs, so this call recurses through appendFields for the
                // whole subtree.
                v.append(builder);
            }
            builder.append(']');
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
        if (project != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("project").append("\": ");
            project.append(builder);
        }
        if (allUsers != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("allUsers").append("\": ");
            builder.append(allUsers);
        }
        if (implicit != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("implicit").append("\": ");
            builder.append(implicit);
        }
        if (queriedSingleton != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("queriedSingleton").append("\": ");
            builder.append(queriedSingleton);
        }
        // The flag is returned so a subclass overriding appendFields can keep the comma logic
        // correct for the properties it adds.
        return firstProperty;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Accepts any UserGroup and not just UserGroupJSON, so a DTO equals an entity that has the
        // same id.
        if (!(o instanceof UserGroup)) return false;
        UserGroup that = (UserGroup) o;
        // A group with a null id equals only itself, through the identity check above.
        if (getId() != null && getId().equals(that.getId())) return true;
        return false;
    }

    @Override
    public int hashCode() {
        // When the id is null, the identity hash is used. This matches equals, which then treats
        // the object as equal only to itself.
        if (getId() == null) return System.identityHashCode(this);
        int result = 0;
        // Since result starts at 0, the hash is simply getId().hashCode(). Two objects equal by id
        // therefore share a hash code.
        result = 31 * result + getId().hashCode();
        return result;
    }

    /**
     * Creates an REST DTO for the given <code>UserGroup</code> if needed.
     *
     * @param that <code>UserGroup</code> to be wrapped.
     * @return an REST DTO for the given <code>UserGroup</code> if needed.
     */
    @NotNull
    public static UserGroupJSON wrap(@NotNull final UserGroup that) {
        // An object that is already a DTO is returned as the same instance, with no copy. Any
        // other UserGroup goes through the converting constructor, which copies it deeply into
        // subgroups.
        if (that instanceof UserGroupJSON) {
            return (UserGroupJSON) that;
        }
        return new UserGroupJSON(that);
    }
}
