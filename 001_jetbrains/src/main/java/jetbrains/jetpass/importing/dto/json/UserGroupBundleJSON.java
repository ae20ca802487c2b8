/*
 * Holds the list of user groups sent in one bulk import, as a JAXB-bound object read and written
 * through its field. getGroups returns the held list itself. The setter copies the input into a
 * new list. The text form lists each group's own append output between brackets.
 */
package jetbrains.jetpass.importing.dto.json;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.rest.dto.UserGroupJSON;

import org.jetbrains.annotations.Nullable;

/**
 * Request body of a bulk user group import.
 */
@XmlRootElement(name = "userGroupBundle")
@XmlAccessorType(XmlAccessType.FIELD)
public class UserGroupBundleJSON {
    @XmlElement(name = "groups")
    private List<UserGroupJSON> groups;

    public UserGroupBundleJSON() {
    }

    @Nullable
    public Iterable<UserGroupJSON> getGroups() {
        // Returns the held list rather than a copy, typed as Iterable. It is null until the setter
        // or JAXB fills it.
        return groups;
    }

    @XmlTransient
    public void setGroups(@Nullable final Iterable<UserGroupJSON> groups) {
        // Any earlier list is replaced, not added to. A null argument leaves an empty list, so the
        // text then shows "groups": [].
        this.groups = new ArrayList<UserGroupJSON>();
        if (groups != null) {
            for (UserGroupJSON it : groups) {
                this.groups.add(it);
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
        if (groups != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("groups").append("\": ");
            builder.append('[');
            boolean firstV = true;
            // The firstV flag puts ", " before every group except the first. Three groups give
            // [{...}, {...}, {...}].
            for (UserGroupJSON v : groups) {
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
