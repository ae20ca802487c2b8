/*
 * JAXB transfer object for the user details shared by the core auth module's detail types. It adds
 * a jabber contact, a password, an origin service and a password-change flag on top of
 * DetailsJSON. It has only a no-argument constructor and bean accessors; the Email and Login
 * subclasses fill it through their copy constructors. Its appendFields continues the parent's
 * property list, and subclasses call it through super to include these four values in toString
 * output.
 */
package jetbrains.jetpass.auth.module.core.rest.client.json;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.rest.dto.DetailsJSON;
import jetbrains.jetpass.rest.dto.JabberJSON;
import jetbrains.jetpass.rest.dto.ServiceJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @noinspection JavaDoc
 * @noinspection unchecked
 */
@XmlRootElement(name = "coreuserdetails")
@XmlAccessorType(XmlAccessType.FIELD)
public class CoreuserdetailsJSON extends DetailsJSON {

    /**
     * Nested transfer objects; any of the four may be null when not supplied, and the getters
     * return them without copying.
     */
    @XmlElement(name = "jabber") private JabberJSON jabber;
    @XmlElement(name = "password") private PasswordJSON password;
    @XmlElement(name = "originService") private ServiceJSON originService;
    @XmlElement(name = "passwordChangeRequired") private Boolean passwordChangeRequired;

    public CoreuserdetailsJSON() {
    }

    @Nullable
    public JabberJSON getJabber() {
        return jabber;
    }

    @Nullable
    public PasswordJSON getPassword() {
        return password;
    }

    @Nullable
    public ServiceJSON getOriginService() {
        return originService;
    }

    /**
     * Returns the boxed flag, so callers must allow for null as well as true and false.
     */
    @Nullable
    public Boolean isPasswordChangeRequired() {
        return passwordChangeRequired;
    }

    /**
     * Setters are XmlTransient because binding goes through the fields.
     */
    @XmlTransient
    public void setJabber(@Nullable final JabberJSON jabber) {
        this.jabber = jabber;
    }

    @XmlTransient
    public void setPassword(@Nullable final PasswordJSON password) {
        this.password = password;
    }

    @XmlTransient
    public void setOriginService(@Nullable final ServiceJSON originService) {
        this.originService = originService;
    }

    @XmlTransient
    public void setPasswordChangeRequired(@Nullable final Boolean passwordChangeRequired) {
        this.passwordChangeRequired = passwordChangeRequired;
    }

    /**
     * Builds a fresh builder on each call, so the text reflects the current field values.
     */
    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    @Override
    public StringBuilder append(@NotNull final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Nested objects are written by their own append method, so their text appears inline as a
     * nested object, while the Boolean flag is written bare. The returned flag is still true only
     * if neither the parent nor this class wrote anything.
     */
    @Override
    protected boolean appendFields(@NotNull final StringBuilder builder, boolean firstProperty) {
        firstProperty = super.appendFields(builder, firstProperty);
        if (jabber != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("jabber").append('"').append(": ");
            jabber.append(builder);
        }
        if (password != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("password").append('"').append(": ");
            password.append(builder);
        }
        if (originService != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("originService").append('"').append(": ");
            originService.append(builder);
        }
        if (passwordChangeRequired != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("passwordChangeRequired").append('"').append(": ");
            builder.append(passwordChangeRequired);
        }
        return firstProperty;
    }

}
