/*
 * Holds a single id under the name duplicateUserReliablity, bound by JAXB through its field, with
 * a text form built by append and appendFields.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "duplicateUserReliablity")
@XmlAccessorType(XmlAccessType.FIELD)
public class DuplicateUserReliablityJSON {
    @XmlElement(name = "id")
    private String id;

    @Nullable
    public String getId() {
        return id;
    }

    @XmlTransient
    public void setId(@Nullable final String id) {
        this.id = id;
    }

    /**
     * Builds the text on a fresh builder through append.
     */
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
     * Writes "id": "value" when id is set and nothing otherwise, so an unset instance prints as
     * {}. Returns false once the id has been written.
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        if (id != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("id").append("\": ");
            builder.append('"').append(id).append('"');
        }
        return firstProperty;
    }
}
