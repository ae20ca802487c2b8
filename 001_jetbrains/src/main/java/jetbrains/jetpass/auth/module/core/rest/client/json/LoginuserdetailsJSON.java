/*
 * JAXB transfer object for login-based user details, mapped to a "loginuserdetails" element,
 * adding a login name to CoreuserdetailsJSON. The copy constructor, used by wrap, converts any
 * LoginUserDetails the same way the email variant does and then copies the login. Its appendFields
 * writes the login after every inherited property, and equality depends only on the id.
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
import jetbrains.jetpass.auth.module.core.rest.client.api.LoginUserDetails;
import jetbrains.jetpass.rest.dto.AliasJSON;
import jetbrains.jetpass.rest.dto.AuthmoduleJSON;
import jetbrains.jetpass.rest.dto.EmailJSON;
import jetbrains.jetpass.rest.dto.JabberJSON;
import jetbrains.jetpass.rest.dto.ServiceJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @noinspection unchecked
 */
@XmlRootElement(name = "loginuserdetails")
@XmlAccessorType(XmlAccessType.FIELD)
public class LoginuserdetailsJSON extends CoreuserdetailsJSON
    implements LoginUserDetails
{

    /**
     * Login name; it is null when absent, and toString then leaves it out.
     */
    @XmlElement(name = "login") private String login;

    public LoginuserdetailsJSON() {
    }

    /**
     * The argument must not be null. Nested email and jabber values get fresh transfer objects,
     * while the auth module, user and origin service are reduced to references holding only their
     * id.
     */
    public LoginuserdetailsJSON(@NotNull final LoginUserDetails that) {
        setId(that.getId());
        setAliasIds(that.getAliasIds());
        if (that.getAliases() != null) {
            List<AliasJSON> aggregated = new ArrayList<>();
            for (final Alias it : that.getAliases()) {
                aggregated.add(new AliasJSON(it));
            }
            setAliases(aggregated);
        }
        if (that.getEmail() != null) {
            setEmail(new EmailJSON(that.getEmail()));
        }
        if (that.getAuthModule() != null) {
            AuthmoduleJSON ref = new AuthmoduleJSON();
            ref.setId(that.getAuthModule().getId());
            setAuthModule(ref);
        }
        setAuthModuleName(that.getAuthModuleName());
        if (that.getUser() != null) {
            UserJSON ref = new UserJSON();
            ref.setId(that.getUser().getId());
            setUser(ref);
        }
        setLastAccessTime(that.getLastAccessTime());
        setLastAccessAddress(that.getLastAccessAddress());
        setLastAccessUserAgent(that.getLastAccessUserAgent());
        // A null jabber leaves the field unset, because the JabberJSON copy is made only when a
        // value is present.
        if (that.getJabber() != null) {
            setJabber(new JabberJSON(that.getJabber()));
        }
        if (that.getOriginService() != null) {
            ServiceJSON ref = new ServiceJSON();
            ref.setId(that.getOriginService().getId());
            setOriginService(ref);
        }
        setPasswordChangeRequired(that.isPasswordChangeRequired());
        // The login is copied last, after every inherited value.
        setLogin(that.getLogin());
    }

    @Nullable
    @Override
    public String getLogin() {
        return login;
    }

    @XmlTransient
    public void setLogin(@Nullable final String login) {
        this.login = login;
    }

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
     * Runs the whole inherited chain first, so the login always comes last, and it gets a leading
     * comma only when an earlier property was written. For an object whose only set value is a
     * login of "x", toString gives {"login": "x"}.
     */
    @Override
    protected boolean appendFields(@NotNull final StringBuilder builder, boolean firstProperty) {
        firstProperty = super.appendFields(builder, firstProperty);
        if (login != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("login").append('"').append(": ");
            builder.append('"').append(login).append('"');
        }
        return firstProperty;
    }

    /**
     * Accepts any LoginUserDetails, including other implementations, and compares ids; a null id
     * makes the object equal only to itself.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof LoginUserDetails)) return false;
        LoginUserDetails that = (LoginUserDetails) o;
        if (getId() != null && getId().equals(that.getId())) return true;
        return false;
    }

    /**
     * Mirrors equals: the identity hash for a null id, otherwise the id's hash unchanged.
     */
    @Override
    public int hashCode() {
        if (getId() == null) return System.identityHashCode(this);
        int result = 0;
        result = 31 * result + getId().hashCode();
        return result;
    }

    /**
     * Skips copying when the argument already is this type; otherwise it builds a new copy with
     * the constructor.
     */
    @NotNull
    public static LoginuserdetailsJSON wrap(@NotNull final LoginUserDetails that) {
        if (that instanceof LoginuserdetailsJSON) {
            return (LoginuserdetailsJSON) that;
        }
        return new LoginuserdetailsJSON(that);
    }

}
