/*
 * Describes a group of users found as likely duplicates: the shared login, name, email, jabber and
 * banned values, plus the list of member entries. JAXB binds the fields, and the setters are
 * excluded from binding. append and appendFields produce a text form with only the non-null
 * fields, handing each member entry to its own append.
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

@XmlRootElement(name = "duplicateUserCluster")
@XmlAccessorType(XmlAccessType.FIELD)
public class DuplicateUserClusterJSON {
    @XmlElement(name = "login")
    private String login;
    @XmlElement(name = "name")
    private String name;
    @XmlElement(name = "email")
    private String email;
    @XmlElement(name = "jabber")
    private String jabber;
    /**
     * Boxed so that an unknown banned state stays null and is omitted from the text form, unlike
     * false, which is written.
     */
    @XmlElement(name = "banned")
    private Boolean banned;
    @XmlElement(name = "users")
    private List<DuplicateUserJSON> users;

    @Nullable
    public String getLogin() {
        return login;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getJabber() {
        return jabber;
    }

    /**
     * Returns the boxed value as is, so callers must check for null before unboxing.
     */
    @Nullable
    public Boolean isBanned() {
        return banned;
    }

    @Nullable
    public Iterable<DuplicateUserJSON> getUsers() {
        return users;
    }

    @XmlTransient
    public void setLogin(@Nullable final String login) {
        this.login = login;
    }

    @XmlTransient
    public void setName(@Nullable final String name) {
        this.name = name;
    }

    @XmlTransient
    public void setEmail(@Nullable final String email) {
        this.email = email;
    }

    @XmlTransient
    public void setJabber(@Nullable final String jabber) {
        this.jabber = jabber;
    }

    @XmlTransient
    public void setBanned(@Nullable final Boolean banned) {
        this.banned = banned;
    }

    /**
     * Stores a new list with the given entries in order. Null gives an empty list, which then
     * prints as "users": [] rather than being left out. The entries themselves are shared with the
     * caller.
     */
    @XmlTransient
    public void setUsers(@Nullable final Iterable<DuplicateUserJSON> users) {
        this.users = new ArrayList<DuplicateUserJSON>();
        if (users != null) {
            for (DuplicateUserJSON it : users) {
                this.users.add(it);
            }
        }
    }

    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Surrounds the fields with braces and returns the same builder, so this cluster can be
     * nested, for example inside a merge request's cluster list.
     */
    public StringBuilder append(final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Writes the non-null fields in declaration order with ", " between them. Strings are quoted
     * and banned is written as true or false, so login "jd" with banned false gives "login": "jd",
     * "banned": false. Returns whether nothing was written, so callers can add more fields with
     * correct separators.
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        if (login != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("login").append("\": ");
            builder.append('"').append(login).append('"');
        }
        if (name != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("name").append("\": ");
            builder.append('"').append(name).append('"');
        }
        if (email != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("email").append("\": ");
            builder.append('"').append(email).append('"');
        }
        if (jabber != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("jabber").append("\": ");
            builder.append('"').append(jabber).append('"');
        }
        if (banned != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("banned").append("\": ");
            builder.append(banned);
        }
        if (users != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("users").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (DuplicateUserJSON v : users) {
                if (firstV) firstV = false;
                else builder.append(", ");
                v.append(builder);
            }
            builder.append(']');
        }
        return firstProperty;
    }
}
