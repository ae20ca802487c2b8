package jetbrains.jetpass.importing.dto.json;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

/**
 * The result for one imported item: the id the accounts server gave it and a message.
 */
@XmlRootElement(name = "item")
@XmlAccessorType(XmlAccessType.FIELD)
public class ItemJSON {
    @XmlElement(name = "id")
    private String id;
    /**
     * A nested object that JAXB maps through MessageJSON's own annotations.
     */
    @XmlElement(name = "message")
    private MessageJSON message;

    public ItemJSON() {
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public MessageJSON getMessage() {
        return message;
    }

    @XmlTransient
    public void setId(@Nullable final String id) {
        this.id = id;
    }

    @XmlTransient
    public void setMessage(@Nullable final MessageJSON message) {
        this.message = message;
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
        if (id != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("id").append("\": ");
            builder.append('"').append(id).append('"');
        }
        // A message whose fields are all null still writes "message": {}.
        if (message != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("message").append("\": ");
            // The nested message adds its own braces: id "7" with a message of value "ok" gives
            // {"id": "7", "message": {"value": "ok"}}.
            message.append(builder);
        }
        // True only when id and message are both null.
        return firstProperty;
    }
}
