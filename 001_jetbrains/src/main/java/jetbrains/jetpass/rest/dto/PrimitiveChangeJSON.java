/*
 * Records one primitive field change as old and new string values on top of ChangeJSON, mapped by
 * JAXB under the "primitiveChange" element. wrap reuses an existing instance or copies through the
 * constructor, which fills the inherited field name and type through setters from the parent
 * class. The text form overrides appendFields to call the parent's version first and then add
 * oldValue and newValue. All fields therefore share one pair of braces and one separator sequence.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.event.PrimitiveChange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "primitiveChange")
@XmlAccessorType(XmlAccessType.FIELD)
public class PrimitiveChangeJSON extends ChangeJSON implements PrimitiveChange {
    @XmlElement(name = "oldValue")
    private java.lang.String oldValue;
    @XmlElement(name = "newValue")
    private java.lang.String newValue;

    public PrimitiveChangeJSON() {
    }

    /**
     * Sets the inherited fieldName and fieldType through the parent's setters before the two
     * values this class holds itself.
     */
    public PrimitiveChangeJSON(@NotNull final PrimitiveChange that) {
        setFieldName(that.getFieldName());
        setFieldType(that.getFieldType());
        setOldValue(that.getOldValue());
        setNewValue(that.getNewValue());
    }

    @Override
    @Nullable
    public java.lang.String getOldValue() {
        return oldValue;
    }

    @Override
    @Nullable
    public java.lang.String getNewValue() {
        return newValue;
    }

    @XmlTransient
    public void setOldValue(@Nullable java.lang.String oldValue) {
        this.oldValue = oldValue;
    }

    @XmlTransient
    public void setNewValue(@Nullable java.lang.String newValue) {
        this.newValue = newValue;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Overrides the parent's append so the braces surround both the parent's fields and these two
     * values.
     */
    @Override
    public StringBuilder append(final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    @Override
    protected boolean appendFields(
            final StringBuilder builder,
            boolean firstProperty) {
        // The parent's fields are written first, and the flag it returns decides whether ", " is
        // needed before oldValue. For example, if the parent wrote nothing, oldValue follows the
        // opening brace directly.
        firstProperty = super.appendFields(builder, firstProperty);
        if (oldValue != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("oldValue").append("\": ");
            builder.append('"').append(oldValue).append('"');
        }
        if (newValue != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("newValue").append("\": ");
            builder.append('"').append(newValue).append('"');
        }
        return firstProperty;
    }

    @NotNull
    public static PrimitiveChangeJSON wrap(@NotNull final PrimitiveChange that) {
        if (that instanceof PrimitiveChangeJSON) {
            return (PrimitiveChangeJSON) that;
        }
        return new PrimitiveChangeJSON(that);
    }
}
