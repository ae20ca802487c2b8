/*
 * Holds an import phase's name, numeric progress and message for JAXB field binding, and renders
 * the non-null values as JSON-like text through toString, append and appendFields with a shared
 * first-property flag.
 */
package jetbrains.jetpass.hub2hub.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "importPhase")
@XmlAccessorType(XmlAccessType.FIELD)
public class ImportPhaseJSON {


    @XmlElement(name = "name")
    private String name;
    /**
     * Boxed so a missing progress is null and omitted from the text; 0 is still written.
     */
    @XmlElement(name = "progress")
    private Integer progress;
    @XmlElement(name = "message")
    private String message;

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public Integer getProgress() {
        return progress;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    /**
     * XmlTransient excludes the setter from binding; JAXB writes the field directly.
     */
    @XmlTransient
    public void setName(@Nullable String name) {
        this.name = name;
    }

    @XmlTransient
    public void setProgress(@Nullable Integer progress) {
        this.progress = progress;
    }

    @XmlTransient
    public void setMessage(@Nullable String message) {
        this.message = message;
    }


    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Returns the passed builder after adding braces around the fields; all-null gives {}.
     */
    public StringBuilder append(StringBuilder stringBuilder) {
        stringBuilder.append('{');
        appendFields(stringBuilder, true);
        stringBuilder.append('}');

        return stringBuilder;
    }

    /**
     * Writes name and message quoted and progress unquoted, in that order, with ", " only between
     * written entries. Example: name "users", progress 40, message null gives "name": "users",
     * "progress": 40 and returns false.
     */
    protected boolean appendFields(StringBuilder stringBuilder, boolean firstProperty) {
        if (name != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                stringBuilder.append(", ");
            }
            stringBuilder.append('"').append("name").append("\": ");
            {
                stringBuilder.append('"').append(name).append('"');
            }
        }
        if (progress != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                stringBuilder.append(", ");
            }
            stringBuilder.append('"').append("progress").append("\": ");
            {
                // The Integer is appended by its string form, without quotes.
                stringBuilder.append(progress);
            }
        }
        if (message != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                stringBuilder.append(", ");
            }
            stringBuilder.append('"').append("message").append("\": ");
            {
                stringBuilder.append('"').append(message).append('"');
            }
        }

        return firstProperty;
    }

}
