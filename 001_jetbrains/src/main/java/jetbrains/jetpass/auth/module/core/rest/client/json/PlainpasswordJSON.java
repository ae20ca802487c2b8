/*
 * Data transfer object for a password sent as a plain value, adding that value to the inherited
 * old value. JAXB binds it through its fields, and the setters are marked transient so only the
 * fields are mapped. toString prints both fields as a JSON-like object by chaining into the
 * appendFields of PasswordJSON.
 */
package jetbrains.jetpass.auth.module.core.rest.client.json;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.auth.module.core.rest.client.api.PlainPassword;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "plainpassword")
@XmlAccessorType(XmlAccessType.FIELD)
public class PlainpasswordJSON extends PasswordJSON implements PlainPassword {

    @XmlElement(name = "value")
    private String value;


    public PlainpasswordJSON() {
    }

    public PlainpasswordJSON(@NotNull PlainPassword that) {
        setOldValue(that.getOldValue());
        setValue(that.getValue());
    }

    @Override
    @Nullable
    public String getValue() {
        return value;
    }

    @XmlTransient
    public void setValue(@Nullable String value) {
        this.value = value;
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
        if (value != null) {
            if (!firstProperty) {
                builder.append(", ");
            } else {
                firstProperty = false;
            }
            builder.append('"').append("value").append("\": ");
            builder.append('"').append(value).append('"');
        }
        return firstProperty;
    }

    @NotNull
    public static PlainpasswordJSON wrap(@NotNull PlainPassword that) {
        if (that instanceof PlainpasswordJSON) {
            return ((PlainpasswordJSON) that);
        } else {
            return new PlainpasswordJSON(that);
        }
    }

}
