/*
 * Holds the main properties of one side of an import conflict as a JAXB-bound object, read and
 * written through its fields because of field access, so the getters and setters serve only Java
 * callers. Every property is nullable and starts null. toString, append and appendFields together
 * build a JSON-like text. append adds the braces, and appendFields adds each non-null property in
 * declaration order. The flag that appendFields returns lets an enclosing writer or a subclass
 * keep the comma separators right.
 */
package jetbrains.jetpass.hub2hub.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

/**
 * What an import conflict shows of one side: the main properties of a user, group or service.
 */
@XmlRootElement(name = "info")
@XmlAccessorType(XmlAccessType.FIELD)
public class InfoJSON {
    /**
     * With field access each annotated field maps to the element of the given name, whatever the
     * accessor methods are called.
     */
    @XmlElement(name = "id")
    private String id;
    @XmlElement(name = "name")
    private String name;
    @XmlElement(name = "login")
    private String login;
    @XmlElement(name = "key")
    private String key;
    @XmlElement(name = "url")
    private String url;
    @XmlElement(name = "email")
    private String email;
    @XmlElement(name = "jabber")
    private String jabber;
    /**
     * A Boolean rather than a boolean, so an unset flag stays null and is left out of the text
     * instead of printing false.
     */
    @XmlElement(name = "banned")
    private Boolean banned;

    public InfoJSON() {
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getLogin() {
        return login;
    }

    @Nullable
    public String getKey() {
        return key;
    }

    @Nullable
    public String getUrl() {
        return url;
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
     * Gives null, not false, while the flag is unset.
     */
    @Nullable
    public Boolean isBanned() {
        return banned;
    }

    /**
     * Marked transient so JAXB does not bind the setter as a property of its own; the field alone
     * carries the value.
     */
    @XmlTransient
    public void setId(@Nullable final String id) {
        this.id = id;
    }

    @XmlTransient
    public void setName(@Nullable final String name) {
        this.name = name;
    }

    @XmlTransient
    public void setLogin(@Nullable final String login) {
        this.login = login;
    }

    @XmlTransient
    public void setKey(@Nullable final String key) {
        this.key = key;
    }

    @XmlTransient
    public void setUrl(@Nullable final String url) {
        this.url = url;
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

    @Override
    public String toString() {
        // Goes through append, so the object renders the same way whether it stands alone or sits
        // inside another object's text.
        return append(new StringBuilder()).toString();
    }

    /**
     * Writes into the caller's builder and returns that same builder, so an enclosing object such
     * as ResolutionJSON can chain it; with every field null the result is {}.
     */
    public StringBuilder append(final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Writes the non-null fields as "name": value pairs. Returns whether nothing has been written
     * yet, so a subclass can go on with the right separators.
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        // Only the first property written skips the comma. With id null, name "a" and login "b",
        // name is written first without a separator and login gets ", ", giving "name": "a",
        // "login": "b".
        if (id != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("id").append("\": ");
            builder.append('"').append(id).append('"');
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
        if (login != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("login").append("\": ");
            builder.append('"').append(login).append('"');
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
        if (url != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("url").append("\": ");
            builder.append('"').append(url).append('"');
        }
        if (email != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("email").append("\": ");
            builder.append('"').append(email).append('"');
        }
        if (jabber != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("jabber").append("\": ");
            builder.append('"').append(jabber).append('"');
        }
        if (banned != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("banned").append("\": ");
            // The flag is written bare as true or false, without the quotes the string properties
            // get.
            builder.append(banned);
        }
        // Still true only when the caller passed true and no property was written.
        return firstProperty;
    }
}
