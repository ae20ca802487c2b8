/*
 * Holds whether a contact is verified as a JAXB/Jackson data object that implements Contact. It
 * can be copied from any Contact and prints itself as JSON-like text through append and
 * appendFields.
 */
package jetbrains.jetpass.rest.dto;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.authority.profile.Contact;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Jackson reads the type name from a "type" property and falls back to this class when that
 * property is absent.
 */
@XmlRootElement(name = "contact")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = ContactJSON.class)
public class ContactJSON implements Contact {
    @XmlElement(name = "verified")
    private Boolean verified;

    public ContactJSON() {
    }

    /**
     * Copies the verified flag, which may itself be null; the Contact passed in must not be null.
     */
    public ContactJSON(@NotNull final Contact that) {
        setVerified(that.isVerified());
    }

    @Override
    @Nullable
    public Boolean isVerified() {
        return this.verified;
    }

    @XmlTransient
    public void setVerified(@Nullable final Boolean verified) {
        this.verified = verified;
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
     * A non-null flag is written unquoted, as true or false. A null flag is left out, which gives
     * {} and returns true.
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        if (verified != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("verified").append("\": ");
            builder.append(verified);
        }
        return firstProperty;
    }

    /**
     * Reuses the argument when it is already a ContactJSON; otherwise builds a copy.
     */
    @NotNull
    public static ContactJSON wrap(@NotNull final Contact that) {
        if (that instanceof ContactJSON) return (ContactJSON)that;
        return new ContactJSON(that);
    }
}
