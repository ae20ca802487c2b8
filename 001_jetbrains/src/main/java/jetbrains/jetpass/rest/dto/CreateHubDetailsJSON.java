/*
 * Holds a Boolean flag and an error id string as a plain JAXB data object. Its toString uses
 * append and appendFields to produce JSON-like text with null fields left out.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "createHubDetails")
@XmlAccessorType(XmlAccessType.FIELD)
public class CreateHubDetailsJSON {
    @XmlElement(name = "isAllowed")
    private Boolean isAllowed;
    @XmlElement(name = "errorId")
    private String errorId;

    @Nullable
    public Boolean isIsAllowed() {
        return this.isAllowed;
    }

    @Nullable
    public String getErrorId() {
        return this.errorId;
    }

    @XmlTransient
    public void setIsAllowed(@Nullable final Boolean isAllowed) {
        this.isAllowed = isAllowed;
    }

    @XmlTransient
    public void setErrorId(@Nullable final String errorId) {
        this.errorId = errorId;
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
     * The flag is written unquoted and the error id quoted, so isAllowed false with errorId "x"
     * gives {"isAllowed": false, "errorId": "x"}. The return value is true only when neither
     * property was written.
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        if (isAllowed != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("isAllowed").append("\": ");
            builder.append(isAllowed);
        }
        if (errorId != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("errorId").append("\": ");
            builder.append('"').append(errorId).append('"');
        }
        return firstProperty;
    }
}
