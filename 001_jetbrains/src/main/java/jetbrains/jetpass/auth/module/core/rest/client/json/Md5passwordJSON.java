/*
 * Data transfer object for an MD5-type password, adding a hashed value and a salt to the old value
 * it inherits. JAXB binds it through its fields, and Jackson picks this subtype by the type
 * property declared on PasswordJSON. Its appendFields extends the parent's chain, so toString
 * prints all three values as one JSON-like object.
 */
package jetbrains.jetpass.auth.module.core.rest.client.json;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.auth.module.core.rest.client.api.MD5Password;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "md5password")
@XmlAccessorType(XmlAccessType.FIELD)
public class Md5passwordJSON extends PasswordJSON implements MD5Password {

    @XmlElement(name = "hashedValue")
    private String hashedValue;

    @XmlElement(name = "salt")
    private String salt;


    public Md5passwordJSON() {
    }

    /**
     * Copies the old value, hashed value and salt from any MD5Password through the setters, so the
     * new object holds the same three values.
     */
    public Md5passwordJSON(@NotNull MD5Password that) {
        setOldValue(that.getOldValue());
        setHashedValue(that.getHashedValue());
        setSalt(that.getSalt());
    }

    @Override
    @Nullable
    public String getHashedValue() {
        return hashedValue;
    }

    @Override
    @Nullable
    public String getSalt() {
        return salt;
    }

    @XmlTransient
    public void setHashedValue(@Nullable String value) {
        hashedValue = value;
    }

    @XmlTransient
    public void setSalt(@Nullable String value) {
        salt = value;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    @Override
    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    @Override
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        firstProperty = super.appendFields(builder, firstProperty);
        if (hashedValue != null) {
            if (!firstProperty) {
                builder.append(", ");
            } else {
                firstProperty = false;
            }
            builder.append('"').append("hashedValue").append("\": ");
            builder.append('"').append(hashedValue).append('"');
        }
        if (salt != null) {
            if (!firstProperty) {
                builder.append(", ");
            } else {
                firstProperty = false;
            }
            builder.append('"').append("salt").append("\": ");
            builder.append('"').append(salt).append('"');
        }
        return firstProperty;
    }

    @NotNull
    public static Md5passwordJSON wrap(@NotNull MD5Password that) {
        if (that instanceof Md5passwordJSON) {
            return ((Md5passwordJSON) that);
        } else {
            return new Md5passwordJSON(that);
        }
    }

}
