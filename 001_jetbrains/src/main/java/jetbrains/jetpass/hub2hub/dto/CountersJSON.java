/*
 * Holds six optional integer counts, for users, groups, roles, projects, services and auth
 * modules, bound through JAXB field access. toString, append and appendFields render the non-null
 * counts as JSON-like text in declaration order, sharing a first-property flag so a comma goes
 * only between written entries. Numbers are appended unquoted through
 * StringBuilder.append(Object).
 */
package jetbrains.jetpass.hub2hub.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

/**
 * Root element name used when an instance is marshalled on its own.
 */
@XmlRootElement(name = "counters")
@XmlAccessorType(XmlAccessType.FIELD)
public class CountersJSON {


    /**
     * Boxed Integer rather than int, so an absent count stays null and is skipped in output, while
     * zero is still written.
     */
    @XmlElement(name = "users")
    private Integer users;
    @XmlElement(name = "groups")
    private Integer groups;
    @XmlElement(name = "roles")
    private Integer roles;
    @XmlElement(name = "projects")
    private Integer projects;
    @XmlElement(name = "services")
    private Integer services;
    @XmlElement(name = "authModules")
    private Integer authModules;

    @Nullable
    public Integer getUsers() {
        return users;
    }

    @Nullable
    public Integer getGroups() {
        return groups;
    }

    @Nullable
    public Integer getRoles() {
        return roles;
    }

    @Nullable
    public Integer getProjects() {
        return projects;
    }

    @Nullable
    public Integer getServices() {
        return services;
    }

    @Nullable
    public Integer getAuthModules() {
        return authModules;
    }

    /**
     * Excluded from binding by XmlTransient; JAXB fills the field directly.
     */
    @XmlTransient
    public void setUsers(@Nullable Integer users) {
        this.users = users;
    }

    @XmlTransient
    public void setGroups(@Nullable Integer groups) {
        this.groups = groups;
    }

    @XmlTransient
    public void setRoles(@Nullable Integer roles) {
        this.roles = roles;
    }

    @XmlTransient
    public void setProjects(@Nullable Integer projects) {
        this.projects = projects;
    }

    @XmlTransient
    public void setServices(@Nullable Integer services) {
        this.services = services;
    }

    @XmlTransient
    public void setAuthModules(@Nullable Integer authModules) {
        this.authModules = authModules;
    }


    /**
     * Builds a fresh StringBuilder on each call; nothing is cached.
     */
    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Wraps the fields in braces and returns the given builder for chaining; when every count is
     * null the text is {}.
     */
    public StringBuilder append(StringBuilder stringBuilder) {
        stringBuilder.append('{');
        appendFields(stringBuilder, true);
        stringBuilder.append('}');

        return stringBuilder;
    }

    /**
     * Writes each non-null count, adding ", " before all but the first one written, and returns
     * true only if nothing was written. Example: users 5, groups null, roles 0 gives "users": 5,
     * "roles": 0 and returns false.
     */
    protected boolean appendFields(StringBuilder stringBuilder, boolean firstProperty) {
        if (users != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                stringBuilder.append(", ");
            }
            stringBuilder.append('"').append("users").append("\": ");
            {
                // Numbers go in unquoted, unlike the string fields of the other DTOs.
                stringBuilder.append(users);
            }
        }
        if (groups != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                stringBuilder.append(", ");
            }
            stringBuilder.append('"').append("groups").append("\": ");
            {
                stringBuilder.append(groups);
            }
        }
        if (roles != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                stringBuilder.append(", ");
            }
            stringBuilder.append('"').append("roles").append("\": ");
            {
                stringBuilder.append(roles);
            }
        }
        if (projects != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                stringBuilder.append(", ");
            }
            stringBuilder.append('"').append("projects").append("\": ");
            {
                stringBuilder.append(projects);
            }
        }
        if (services != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                stringBuilder.append(", ");
            }
            stringBuilder.append('"').append("services").append("\": ");
            {
                stringBuilder.append(services);
            }
        }
        // Last field, so the returned flag now tells whether any of the six was written.
        if (authModules != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                stringBuilder.append(", ");
            }
            stringBuilder.append('"').append("authModules").append("\": ");
            {
                stringBuilder.append(authModules);
            }
        }

        return firstProperty;
    }

}
