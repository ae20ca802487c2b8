/*
 * Holds a profile made of three optional parts, avatar, email and jabber, as a JAXB bean under the
 * "profile" element. The copy constructor converts each non-null part into its JSON type through
 * that type's own constructor. Parts are therefore copied as whole objects rather than as id
 * references. wrap returns the argument when it already is a ProfileJSON and otherwise copies it.
 * toString renders the set parts through their own append methods.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.authority.Profile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "profile")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProfileJSON implements Profile {
    @XmlElement(name = "avatar")
    private AvatarJSON avatar;
    @XmlElement(name = "email")
    private EmailJSON email;
    @XmlElement(name = "jabber")
    private JabberJSON jabber;

    public ProfileJSON() {
    }

    /**
     * A part that is null on the source is skipped, leaving the matching field null so
     * appendFields omits it; a profile with no parts prints {}.
     */
    public ProfileJSON(@NotNull final Profile that) {
        if (that.getAvatar() != null) {
            setAvatar(new AvatarJSON(that.getAvatar()));
        }
        if (that.getEmail() != null) {
            setEmail(new EmailJSON(that.getEmail()));
        }
        if (that.getJabber() != null) {
            setJabber(new JabberJSON(that.getJabber()));
        }
    }

    @Override
    @Nullable
    public AvatarJSON getAvatar() {
        return avatar;
    }

    @Override
    @Nullable
    public EmailJSON getEmail() {
        return email;
    }

    @Override
    @Nullable
    public JabberJSON getJabber() {
        return jabber;
    }

    /**
     * Setters store the given object itself; no copy is made.
     */
    @XmlTransient
    public void setAvatar(@Nullable AvatarJSON avatar) {
        this.avatar = avatar;
    }

    @XmlTransient
    public void setEmail(@Nullable EmailJSON email) {
        this.email = email;
    }

    @XmlTransient
    public void setJabber(@Nullable JabberJSON jabber) {
        this.jabber = jabber;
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
     * Each part writes its own text after its key, with ", " only between parts actually written.
     * For example, a profile with just email and jabber gives "email": ..., "jabber": ... with no
     * leading comma.
     */
    protected boolean appendFields(
            final StringBuilder builder,
            boolean firstProperty) {
        if (avatar != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("avatar").append("\": ");
            avatar.append(builder);
        }
        if (email != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("email").append("\": ");
            email.append(builder);
        }
        if (jabber != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("jabber").append("\": ");
            jabber.append(builder);
        }
        return firstProperty;
    }

    @NotNull
    public static ProfileJSON wrap(@NotNull final Profile that) {
        if (that instanceof ProfileJSON) {
            return (ProfileJSON) that;
        }
        return new ProfileJSON(that);
    }
}
