/*
 * JAXB transfer object for email-based user details, mapped to an "emailuserdetails" element; it
 * adds no fields of its own beyond CoreuserdetailsJSON. The copy constructor, used by wrap,
 * converts any EmailUserDetails. Email and jabber are deep-copied, aliases are wrapped one by one,
 * and the auth module, user and origin service are kept as id-only references. equals and hashCode
 * compare by id alone.
 */
package jetbrains.jetpass.auth.module.core.rest.client.json;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import jetbrains.jetpass.api.Alias;
import jetbrains.jetpass.auth.module.core.rest.client.api.EmailUserDetails;
import jetbrains.jetpass.rest.dto.AliasJSON;
import jetbrains.jetpass.rest.dto.AuthmoduleJSON;
import jetbrains.jetpass.rest.dto.EmailJSON;
import jetbrains.jetpass.rest.dto.JabberJSON;
import jetbrains.jetpass.rest.dto.ServiceJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.jetbrains.annotations.NotNull;

/**
 * @noinspection unchecked
 */
@XmlRootElement(name = "emailuserdetails")
@XmlAccessorType(XmlAccessType.FIELD)
public class EmailuserdetailsJSON extends CoreuserdetailsJSON
    implements EmailUserDetails
{

    public EmailuserdetailsJSON() {
    }

    /**
     * Copies through the setters, and the argument must not be null. Scalar values such as the
     * last-access fields and the password-change flag are copied as they are, nulls included.
     */
    public EmailuserdetailsJSON(@NotNull final EmailUserDetails that) {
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
        // Only the auth module's id is kept, in a new AuthmoduleJSON; a null module leaves the
        // field unset.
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
        if (that.getJabber() != null) {
            setJabber(new JabberJSON(that.getJabber()));
        }
        if (that.getOriginService() != null) {
            ServiceJSON ref = new ServiceJSON();
            ref.setId(that.getOriginService().getId());
            setOriginService(ref);
        }
        setPasswordChangeRequired(that.isPasswordChangeRequired());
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
     * Adds nothing of its own and passes on the parent's result, so the output matches that of
     * CoreuserdetailsJSON.
     */
    @Override
    protected boolean appendFields(@NotNull final StringBuilder builder, boolean firstProperty) {
        firstProperty = super.appendFields(builder, firstProperty);
        return firstProperty;
    }

    /**
     * Matches any EmailUserDetails with the same non-null id; with a null id, only the same
     * instance is equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof EmailUserDetails)) return false;
        EmailUserDetails that = (EmailUserDetails) o;
        if (getId() != null && getId().equals(that.getId())) return true;
        return false;
    }

    /**
     * A null id gives the identity hash; otherwise the result is the id's own hash, since 31 * 0
     * adds nothing.
     */
    @Override
    public int hashCode() {
        if (getId() == null) return System.identityHashCode(this);
        int result = 0;
        result = 31 * result + getId().hashCode();
        return result;
    }

    /**
     * Returns an instance of this type unchanged and copies any other implementation.
     */
    @NotNull
    public static EmailuserdetailsJSON wrap(@NotNull final EmailUserDetails that) {
        if (that instanceof EmailuserdetailsJSON) {
            return (EmailuserdetailsJSON) that;
        }
        return new EmailuserdetailsJSON(that);
    }

}
