/*
 * Carries a change's field name and field type as a JAXB/Jackson data object that implements
 * Change, and can be built from any other Change by copying both values. toString hands a new
 * builder to append, which wraps the output of appendFields in braces, giving JSON-like text that
 * leaves out null fields.
 */
package jetbrains.jetpass.rest.dto;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.event.Change;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JAXB binds the annotated fields directly. For Jackson, a logical type name goes in a "type"
 * property, and input without that property is read as this class.
 */
@XmlRootElement(name = "change")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = ChangeJSON.class)
public class ChangeJSON implements Change {
    @XmlElement(name = "fieldName")
    private String fieldName;
    @XmlElement(name = "fieldType")
    private String fieldType;

    public ChangeJSON() {
    }

    /**
     * Copies both values through the setters; the argument must not be null.
     */
    public ChangeJSON(@NotNull final Change that) {
        setFieldName(that.getFieldName());
        setFieldType(that.getFieldType());
    }

    @Override
    @Nullable
    public String getFieldName() {
        return this.fieldName;
    }

    @Override
    @Nullable
    public String getFieldType() {
        return this.fieldType;
    }

    @XmlTransient
    public void setFieldName(@Nullable final String fieldName) {
        this.fieldName = fieldName;
    }

    @XmlTransient
    public void setFieldType(@Nullable final String fieldType) {
        this.fieldType = fieldType;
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
     * Writes each non-null field as a quoted name and a quoted value, with ", " before all but the
     * first one written. The returned flag stays true only if nothing was written, so a caller can
     * keep adding properties after it. Example: fieldName "a" with fieldType null gives
     * {"fieldName": "a"}.
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        if (fieldName != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("fieldName").append("\": ");
            builder.append('"').append(fieldName).append('"');
        }
        if (fieldType != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("fieldType").append("\": ");
            builder.append('"').append(fieldType).append('"');
        }
        return firstProperty;
    }

    /**
     * Returns the argument itself when it is already a ChangeJSON, so later setter calls on the
     * result also change the argument; otherwise returns a fresh copy.
     */
    @NotNull
    public static ChangeJSON wrap(@NotNull final Change that) {
        if (that instanceof ChangeJSON) return (ChangeJSON)that;
        return new ChangeJSON(that);
    }
}
