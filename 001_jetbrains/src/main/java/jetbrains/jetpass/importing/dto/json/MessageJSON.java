/*
 * Holds one message of an import report, a value and a type, as a JAXB-bound object read and
 * written through its fields. Both properties are nullable. toString goes through append and
 * appendFields to build a JSON-like text that leaves out the null properties.
 */
package jetbrains.jetpass.importing.dto.json;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

/**
 * A message of an import report. The type is one of the MessageType values.
 */
@XmlRootElement(name = "message")
@XmlAccessorType(XmlAccessType.FIELD)
public class MessageJSON {
    @XmlElement(name = "value")
    private String value;
    @XmlElement(name = "type")
    private String type;

    public MessageJSON() {
    }

    @Nullable
    public String getValue() {
        return value;
    }

    @Nullable
    public String getType() {
        return type;
    }

    @XmlTransient
    public void setValue(@Nullable final String value) {
        this.value = value;
    }

    @XmlTransient
    public void setType(@Nullable final String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Wraps the properties in braces and returns the same builder, which ItemJSON passes in to
     * nest the message inside its own text.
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
        // The value comes first; with value null and type "X" the text is {"type": "X"} with no
        // leading comma.
        if (value != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("value").append("\": ");
            builder.append('"').append(value).append('"');
        }
        if (type != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("type").append("\": ");
            builder.append('"').append(type).append('"');
        }
        // Returns true only if the caller passed true and neither property was written.
        return firstProperty;
    }
}
