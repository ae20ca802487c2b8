/*
 * JAXB-bound transfer object for a core auth module, mapped to a "coreauthmodule" element, that
 * extends the generic AuthmoduleJSON with the six core settings. The copy constructor, reached
 * through wrap, turns any CoreAuthModule into this type: inherited fields are copied, aliases are
 * deep-copied, and auto-join groups are reduced to id-only references. appendFields chains onto
 * the parent's appendFields to build a JSON-like string for toString. Identity rests on the id
 * alone, in both equals and hashCode.
 */
package jetbrains.jetpass.auth.module.core.rest.client.json;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.Alias;
import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.auth.module.core.rest.client.api.CoreAuthModule;
import jetbrains.jetpass.rest.dto.AliasJSON;
import jetbrains.jetpass.rest.dto.AuthmoduleJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @noinspection JavaDoc
 * @noinspection unchecked
 */
@XmlRootElement(name = "coreauthmodule")
@XmlAccessorType(XmlAccessType.FIELD)
public class CoreauthmoduleJSON extends AuthmoduleJSON
    implements CoreAuthModule
{

    /**
     * Binding is by field, so these names are the element names; with no initializers, each field
     * stays null when its element is absent from the input.
     */
    @XmlElement(name = "registrationEnabled") private Boolean registrationEnabled;
    @XmlElement(name = "passwordRestoreEnabled") private Boolean passwordRestoreEnabled;
    @XmlElement(name = "captchaEnabled") private Boolean captchaEnabled;
    @XmlElement(name = "captchaPublicKey") private String captchaPublicKey;
    @XmlElement(name = "captchaPrivateKey") private String captchaPrivateKey;
    @XmlElement(name = "passwordStrengthPolicy") private Integer passwordStrengthPolicy;

    public CoreauthmoduleJSON() {
    }

    /**
     * Copies field by field through the setters. The argument must not be null, and its boxed
     * settings are copied as they are, nulls included.
     */
    public CoreauthmoduleJSON(@NotNull final CoreAuthModule that) {
        setId(that.getId());
        setAliasIds(that.getAliasIds());
        // A null alias list is left unset rather than turned into an empty list; otherwise each
        // Alias is wrapped in a new AliasJSON.
        if (that.getAliases() != null) {
            List<AliasJSON> aggregated = new ArrayList<>();
            for (final Alias it : that.getAliases()) {
                aggregated.add(new AliasJSON(it));
            }
            setAliases(aggregated);
        }
        setName(that.getName());
        setOrdinal(that.getOrdinal());
        setAccountsSize(that.getAccountsSize());
        setDisabled(that.isDisabled());
        // Groups are stored as references: each new UserGroupJSON carries only the group's id, not
        // its other data.
        if (that.getAutoJoinGroups() != null) {
            List<UserGroupJSON> references = new ArrayList<>();
            for (final UserGroup it : that.getAutoJoinGroups()) {
                UserGroupJSON ref = new UserGroupJSON();
                ref.setId(it.getId());
                references.add(ref);
            }
            setAutoJoinGroups(references);
        }
        setRegistrationEnabled(that.isRegistrationEnabled());
        setPasswordRestoreEnabled(that.isPasswordRestoreEnabled());
        setCaptchaEnabled(that.isCaptchaEnabled());
        setCaptchaPublicKey(that.getCaptchaPublicKey());
        setCaptchaPrivateKey(that.getCaptchaPrivateKey());
        setPasswordStrengthPolicy(that.getPasswordStrengthPolicy());
    }

    /**
     * Getters return the field as it is; null means the setting was not set.
     */
    @Nullable
    @Override
    public Boolean isRegistrationEnabled() {
        return registrationEnabled;
    }

    @Nullable
    @Override
    public Boolean isPasswordRestoreEnabled() {
        return passwordRestoreEnabled;
    }

    @Nullable
    @Override
    public Boolean isCaptchaEnabled() {
        return captchaEnabled;
    }

    @Nullable
    @Override
    public String getCaptchaPublicKey() {
        return captchaPublicKey;
    }

    @Nullable
    @Override
    public String getCaptchaPrivateKey() {
        return captchaPrivateKey;
    }

    @Nullable
    @Override
    public Integer getPasswordStrengthPolicy() {
        return passwordStrengthPolicy;
    }

    /**
     * Setters are marked XmlTransient so they stay out of the field-based mapping.
     */
    @XmlTransient
    public void setRegistrationEnabled(@Nullable final Boolean registrationEnabled) {
        this.registrationEnabled = registrationEnabled;
    }

    @XmlTransient
    public void setPasswordRestoreEnabled(@Nullable final Boolean passwordRestoreEnabled) {
        this.passwordRestoreEnabled = passwordRestoreEnabled;
    }

    @XmlTransient
    public void setCaptchaEnabled(@Nullable final Boolean captchaEnabled) {
        this.captchaEnabled = captchaEnabled;
    }

    @XmlTransient
    public void setCaptchaPublicKey(@Nullable final String captchaPublicKey) {
        this.captchaPublicKey = captchaPublicKey;
    }

    @XmlTransient
    public void setCaptchaPrivateKey(@Nullable final String captchaPrivateKey) {
        this.captchaPrivateKey = captchaPrivateKey;
    }

    @XmlTransient
    public void setPasswordStrengthPolicy(@Nullable final Integer passwordStrengthPolicy) {
        this.passwordStrengthPolicy = passwordStrengthPolicy;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Wraps the properties in braces. Passing true tells appendFields that no property has been
     * written yet, so the first one gets no leading comma.
     */
    @Override
    public StringBuilder append(@NotNull final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Writes the parent's properties first, then each non-null core setting in a fixed order. It
     * returns whether nothing has been written yet, so a subclass can continue the list. For
     * example, if the parent writes nothing and only captchaEnabled is true and
     * passwordStrengthPolicy is 2, toString gives {"captchaEnabled": true,
     * "passwordStrengthPolicy": 2}.
     */
    @Override
    protected boolean appendFields(@NotNull final StringBuilder builder, boolean firstProperty) {
        firstProperty = super.appendFields(builder, firstProperty);
        // The flag decides the separator: the first property written clears it, and every later
        // one is preceded by a comma and a space.
        if (registrationEnabled != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("registrationEnabled").append('"').append(": ");
            builder.append(registrationEnabled);
        }
        if (passwordRestoreEnabled != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("passwordRestoreEnabled").append('"').append(": ");
            builder.append(passwordRestoreEnabled);
        }
        if (captchaEnabled != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("captchaEnabled").append('"').append(": ");
            builder.append(captchaEnabled);
        }
        if (captchaPublicKey != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            // String values are enclosed in double quotes; the Booleans and the Integer are
            // written bare.
            builder.append('"').append("captchaPublicKey").append('"').append(": ");
            builder.append('"').append(captchaPublicKey).append('"');
        }
        if (captchaPrivateKey != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("captchaPrivateKey").append('"').append(": ");
            builder.append('"').append(captchaPrivateKey).append('"');
        }
        if (passwordStrengthPolicy != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("passwordStrengthPolicy").append('"').append(": ");
            builder.append(passwordStrengthPolicy);
        }
        return firstProperty;
    }

    /**
     * Equal to any CoreAuthModule whose id matches, not only to this class; two objects with null
     * ids are equal only when they are the same instance.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof CoreAuthModule)) return false;
        CoreAuthModule that = (CoreAuthModule) o;
        if (getId() != null && getId().equals(that.getId())) return true;
        return false;
    }

    /**
     * Consistent with equals: a null id falls back to the identity hash, otherwise the result is
     * 31 * 0 + id.hashCode(), which is just the id's own hash. For an id whose hashCode is 97, the
     * result is 97.
     */
    @Override
    public int hashCode() {
        if (getId() == null) return System.identityHashCode(this);
        int result = 0;
        result = 31 * result + getId().hashCode();
        return result;
    }

    /**
     * Avoids a copy when the argument already is this type and returns the same object; any other
     * CoreAuthModule goes through the copy constructor, so the result is a separate object.
     */
    @NotNull
    public static CoreauthmoduleJSON wrap(@NotNull final CoreAuthModule that) {
        if (that instanceof CoreauthmoduleJSON) {
            return (CoreauthmoduleJSON) that;
        }
        return new CoreauthmoduleJSON(that);
    }

}
