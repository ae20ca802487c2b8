/*
 * Pairs a user reference with the names of the fields that made it look like a duplicate, and
 * renders both through append and appendFields.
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

@XmlRootElement(name = "duplicateUser")
@XmlAccessorType(XmlAccessType.FIELD)
public class DuplicateUserJSON {
    @XmlElement(name = "user")
    private UserJSON user;
    @XmlElement(name = "reasonFields")
    private List<String> reasonFields;

    @Nullable
    public UserJSON getUser() {
        return user;
    }

    @Nullable
    public Iterable<String> getReasonFields() {
        return reasonFields;
    }

    @XmlTransient
    public void setUser(@Nullable final UserJSON user) {
        this.user = user;
    }

    /**
     * Copies the names into a new list; null gives an empty list, printed as "reasonFields": [].
     */
    @XmlTransient
    public void setReasonFields(@Nullable final Iterable<String> reasonFields) {
        this.reasonFields = new ArrayList<String>();
        if (reasonFields != null) {
            for (String it : reasonFields) {
                this.reasonFields.add(it);
            }
        }
    }

    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Returns the same builder it was given, so a cluster can write this entry in place within its
     * users list.
     */
    public StringBuilder append(final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Writes user through its own append and reasonFields as a quoted list, each preceded by ", "
     * unless it is the first thing written. Reasons "email" and "name" give "reasonFields":
     * ["email", "name"]. The returned flag stays true only when both fields are null.
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        if (user != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("user").append("\": ");
            user.append(builder);
        }
        if (reasonFields != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("reasonFields").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (String v : reasonFields) {
                if (firstV) firstV = false;
                else builder.append(", ");
                builder.append('"').append(v).append('"');
            }
            builder.append(']');
        }
        return firstProperty;
    }
}
