/*
 * Base data transfer object for the password types, holding only the old value. The JsonTypeInfo
 * annotation makes Jackson write and read a type property naming the subtype, and it falls back to
 * this class when that property is absent. toString calls append, which opens a brace, lets
 * appendFields add the fields and then closes it. Subclasses override appendFields, call this
 * version first and pass its returned flag on.
 */
package jetbrains.jetpass.auth.module.core.rest.client.json;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.auth.module.core.rest.client.api.Password;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "password")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = PasswordJSON.class)
@XmlAccessorType(XmlAccessType.FIELD)
public class PasswordJSON implements Password {

    @XmlElement(name = "oldValue")
    private String oldValue;


    public PasswordJSON() {
    }

    public PasswordJSON(@NotNull Password that) {
        setOldValue(that.getOldValue());
    }

    @Override
    @Nullable
    public String getOldValue() {
        return oldValue;
    }

    @XmlTransient
    public void setOldValue(@Nullable String value) {
        oldValue = value;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * firstProperty is true while nothing has been written yet. It is returned so an overriding
     * subclass knows whether its first field needs a leading comma. A null oldValue leaves both
     * the builder and the flag untouched.
     */
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        if (oldValue != null) {
            if (!firstProperty) {
                builder.append(", ");
            } else {
                firstProperty = false;
            }
            builder.append('"').append("oldValue").append("\": ");
            builder.append('"').append(oldValue).append('"');
        }
        return firstProperty;
    }

    @NotNull
    public static PasswordJSON wrap(@NotNull Password that) {
        if (that instanceof PasswordJSON) {
            return ((PasswordJSON) that);
        } else {
            return new PasswordJSON(that);
        }
    }

}
