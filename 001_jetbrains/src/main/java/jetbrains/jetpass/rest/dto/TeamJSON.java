/*
 * Represents a team as a JAXB-bound data object with a role, lists of users and groups, and
 * optional counts of each. Copying from another Team keeps only identities: it creates new
 * RoleJSON, UserJSON and UserGroupJSON objects that carry just the id of each source entry. The
 * list setters always store fresh ArrayLists, and the append methods render the set fields as
 * JSON-like text, nesting each referenced object's own append output.
 */
package jetbrains.jetpass.rest.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.api.security.Team;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "team")
@XmlAccessorType(XmlAccessType.FIELD)
public class TeamJSON implements Team {

    @XmlElement(name= "role")
    private RoleJSON role;
    @XmlElement(name= "users")
    private List<UserJSON> users;
    @XmlElement(name= "usersTotal")
    private Integer usersTotal;
    @XmlElement(name= "groups")
    private List<UserGroupJSON> groups;
    @XmlElement(name= "groupsTotal")
    private Integer groupsTotal;

    public TeamJSON() {
    }

    /**
     * The totals are not taken from the source; after copying they remain null until setUsersTotal
     * or setGroupsTotal is called, so they are left out of the text form.
     */
    public TeamJSON(@NotNull final Team that) {
        if (that.getRole() != null) {
            RoleJSON ref = new RoleJSON();
            ref.setId(that.getRole().getId());
            setRole(ref);
        }
        // Users and groups are set only when the source returns a collection, so a source without
        // them leaves the field null rather than holding an empty list.
        if (that.getUsers() != null) {
            List<UserJSON> references = new ArrayList<UserJSON>();
            for (User it : that.getUsers()) {
                // Each user becomes a reference holding only its id, in source order; for three
                // source users the copy holds three UserJSON entries with matching ids.
                UserJSON ref = new UserJSON();
                ref.setId(it.getId());
                references.add(ref);
            }
            setUsers(references);
        }
        if (that.getGroups() != null) {
            List<UserGroupJSON> references = new ArrayList<UserGroupJSON>();
            for (UserGroup it : that.getGroups()) {
                UserGroupJSON ref = new UserGroupJSON();
                ref.setId(it.getId());
                references.add(ref);
            }
            setGroups(references);
        }
    }

    @Override
    @Nullable
    public RoleJSON getRole() {
        return role;
    }

    @Override
    @Nullable
    public Iterable<UserJSON> getUsers() {
        return users;
    }

    @Nullable
    public Integer getUsersTotal() {
        return usersTotal;
    }

    @Override
    @Nullable
    public Iterable<UserGroupJSON> getGroups() {
        return groups;
    }

    @Nullable
    public Integer getGroupsTotal() {
        return groupsTotal;
    }

    @XmlTransient
    public void setRole(@Nullable RoleJSON role) {
        this.role = role;
    }

    @XmlTransient
    public void setUsers(@Nullable Iterable<UserJSON> users) {
        // A null argument results in an empty list, so after this call users is never null and its
        // key always appears in the text form, possibly as [].
        this.users = new ArrayList<UserJSON>();
        if (users != null) {
            for (UserJSON it : users) {
                this.users.add(it);
            }
        }
    }

    @XmlTransient
    public void setUsersTotal(@Nullable Integer usersTotal) {
        this.usersTotal =usersTotal ;
    }

    @XmlTransient
    public void setGroups(@Nullable Iterable<UserGroupJSON> groups) {
        this.groups = new ArrayList<UserGroupJSON>();
        if (groups != null) {
            for (UserGroupJSON it : groups) {
                this.groups.add(it);
            }
        }
    }

    @XmlTransient
    public void setGroupsTotal(@Nullable Integer groupsTotal) {
        this.groupsTotal =groupsTotal ;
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
     * Fields are written in the order role, users, usersTotal, groups, groupsTotal, each preceded
     * by a comma and space unless it is the first one written. The return value is true only if
     * none was written.
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        if(role != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("role").append("\": ");
            role.append(builder);
        }
        if(users != null) {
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
                v.append(builder);
            }
            builder.append(']');
        }
        if (usersTotal != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("usersTotal").append("\": ");
            // Integer counts are appended without quotes, so a total of 5 prints as "usersTotal":
            // 5.
            builder.append(usersTotal);
        }
        if(groups != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("groups").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (UserGroupJSON v : groups) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                // Each group writes itself into the shared builder; the loop only adds the
                // separators between entries.
                v.append(builder);
            }
            builder.append(']');
        }
        if (groupsTotal != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("groupsTotal").append("\": ");
            builder.append(groupsTotal);
        }
        return firstProperty;
    }

    @NotNull
    public static TeamJSON wrap(@NotNull final Team that) {
        // A TeamJSON passed in is returned as is, so no copy is made and the id-only reduction
        // done by the constructor is not applied.
        if (that instanceof TeamJSON) {
            return (TeamJSON)that;
        }
        return new TeamJSON(that);
    }
}
