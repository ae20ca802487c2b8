/*
 * Holds the list of users sent in one bulk import, as a JAXB-bound object read and written through
 * its field. Its text form is a bracketed list built from each user's own append output. The
 * setter copies the input, so a null input becomes an empty list.
 */
package jetbrains.jetpass.importing.dto.json;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.rest.dto.UserJSON;

import org.jetbrains.annotations.Nullable;

/**
 * Request body of a bulk user import.
 */
@XmlRootElement(name = "userBundle")
@XmlAccessorType(XmlAccessType.FIELD)
public class UserBundleJSON {
    @XmlElement(name = "users")
    private List<UserJSON> users;

    public UserBundleJSON() {
    }

    @Nullable
    public Iterable<UserJSON> getUsers() {
        return users;
    }

    @XmlTransient
    public void setUsers(@Nullable final Iterable<UserJSON> users) {
        // Builds a fresh list each time, dropping any earlier content. A null argument gives an
        // empty list, not null.
        this.users = new ArrayList<UserJSON>();
        if (users != null) {
            for (UserJSON it : users) {
                this.users.add(it);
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

    /**
     * Writes the non-null fields as "name": value pairs. Returns whether nothing has been written
     * yet, so a subclass can go on with the right separators.
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        // The key is skipped only while the list was never set; an empty list prints as "users":
        // [].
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
                // Each UserJSON appends itself into the same builder, with ", " placed between the
                // elements.
                v.append(builder);
            }
            builder.append(']');
        }
        return firstProperty;
    }
}
