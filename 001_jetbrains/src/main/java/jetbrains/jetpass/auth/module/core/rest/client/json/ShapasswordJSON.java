/*
 * Data transfer object for an SHA-type password, adding a hashed value to the inherited old value.
 * JAXB binds it field by field, and Jackson selects it through the type property declared on
 * PasswordJSON. Unlike the MD5 variant, it carries no salt.
 */
package jetbrains.jetpass.auth.module.core.rest.client.json;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.auth.module.core.rest.client.api.SHAPassword;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "shapassword")
@XmlAccessorType(XmlAccessType.FIELD)
public class ShapasswordJSON extends PasswordJSON implements SHAPassword {

    @XmlElement(name = "hashedValue")
    private String hashedValue;


    public ShapasswordJSON() {
    }

    /**
     * Copies the old value and the hashed value from any SHAPassword.
     */
    public ShapasswordJSON(@NotNull SHAPassword that) {
        setOldValue(that.getOldValue());
        setHashedValue(that.getHashedValue());
    }

    @Override
    @Nullable
    public String getHashedValue() {
        return hashedValue;
    }

    @XmlTransient
    public void setHashedValue(@Nullable String value) {
        hashedValue = value;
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
        return firstProperty;
    }

    @NotNull
    public static ShapasswordJSON wrap(@NotNull SHAPassword that) {
        if (that instanceof ShapasswordJSON) {
            return ((ShapasswordJSON) that);
        } else {
            return new ShapasswordJSON(that);
        }
    }

}
