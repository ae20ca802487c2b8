/*
 * Carries a Jira user's details for JAXB binding under the root element jiradetails, adding login,
 * full name and a change-password URL to the common details fields. JAXB reads and writes the
 * three private fields directly, and the setters serve Java callers. The copy constructor and wrap
 * turn any JiraUserDetails into this class. toString writes the parent fields and then the three
 * local ones through appendFields, and equals and hashCode depend only on the id.
 */
package jetbrains.jetpass.auth.module.jira.rest.client.json;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.Alias;
import jetbrains.jetpass.auth.module.jira.rest.client.api.JiraUserDetails;
import jetbrains.jetpass.rest.dto.AliasJSON;
import jetbrains.jetpass.rest.dto.AuthmoduleJSON;
import jetbrains.jetpass.rest.dto.DetailsJSON;
import jetbrains.jetpass.rest.dto.EmailJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @see JiraUserDetails
 */
@XmlRootElement(name = "jiradetails")
@XmlAccessorType(XmlAccessType.FIELD)
public class JiradetailsJSON extends DetailsJSON implements JiraUserDetails {
    /**
     * Each XmlElement name sets the element name in the serialized form. All three fields may be
     * null, and null ones are left out of toString.
     */
    @XmlElement(
        name = "login"
    )
    private String login;
    @XmlElement(
        name = "fullName"
    )
    private String fullName;
    @XmlElement(
        name = "changePasswordUrl"
    )
    private String changePasswordUrl;

    public JiradetailsJSON() {}

    /**
     * Email is copied in full through EmailJSON, while the auth module and user become new objects
     * holding only the source's id. A null email, module or user leaves the field untouched, and
     * the three Jira strings are copied as they are.
     */
    public JiradetailsJSON(@NotNull final JiraUserDetails that) {
        setId(that.getId());
        setAliasIds(that.getAliasIds());
        if (that.getAliases() != null) {
            final List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
            for (final Alias it : that.getAliases()) {
                aggregated.add(new AliasJSON(it));
            }
            setAliases(aggregated);
        }
        if (that.getEmail() != null) {
            setEmail(new EmailJSON(that.getEmail()));
        }
        if (that.getAuthModule() != null) {
            final AuthmoduleJSON ref = new AuthmoduleJSON();
            ref.setId(that.getAuthModule().getId());
            setAuthModule(ref);
        }
        setAuthModuleName(that.getAuthModuleName());
        if (that.getUser() != null) {
            final UserJSON ref = new UserJSON();
            ref.setId(that.getUser().getId());
            setUser(ref);
        }
        setLastAccessTime(that.getLastAccessTime());
        setLastAccessAddress(that.getLastAccessAddress());
        setLastAccessUserAgent(that.getLastAccessUserAgent());
        setLogin(that.getLogin());
        setFullName(that.getFullName());
        setChangePasswordUrl(that.getChangePasswordUrl());
    }

    @Override
    @Nullable
    public String getLogin() {
        return login;
    }

    @Override
    @Nullable
    public String getFullName() {
        return fullName;
    }

    @Override
    @Nullable
    public String getChangePasswordUrl() {
        return changePasswordUrl;
    }

    /**
     * XmlTransient keeps JAXB from treating this setter as a bound property, leaving the binding
     * on the field. The other two setters follow the same rule.
     */
    @XmlTransient
    public void setLogin(@Nullable final String login) {
        this.login = login;
    }

    @XmlTransient
    public void setFullName(@Nullable final String fullName) {
        this.fullName = fullName;
    }

    @XmlTransient
    public void setChangePasswordUrl(@Nullable final String changePasswordUrl) {
        this.changePasswordUrl = changePasswordUrl;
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
        // Each non-null field is written as "name": "value", preceded by ", " unless nothing has
        // been written yet. For example, if the parent wrote nothing, login is "x", fullName is
        // null and changePasswordUrl is "u", the builder gains "login": "x", "changePasswordUrl":
        // "u" and the method returns false.
        if(this.login != null) {
            if(firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }

            builder.append('\"').append("login").append("\": ");
            builder.append('\"').append(this.login).append('\"');
        }

        if(this.fullName != null) {
            if(firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }

            builder.append('\"').append("fullName").append("\": ");
            builder.append('\"').append(this.fullName).append('\"');
        }

        if(this.changePasswordUrl != null) {
            if(firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }

            builder.append('\"').append("changePasswordUrl").append("\": ");
            builder.append('\"').append(this.changePasswordUrl).append('\"');
        }

        return firstProperty;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(!(o instanceof JiraUserDetails)) {
            return false;
        } else {
            final JiraUserDetails that = (JiraUserDetails)o;
            // Equal to any JiraUserDetails with the same non-null id, whatever its class or other
            // fields. With a null id, only the same instance is equal.
            if(getId() != null && getId().equals(that.getId())) {
                return true;
            } else {
                return false;
            }

        }
    }

    @Override
    public int hashCode() {
        // Uses the identity hash while id is null; otherwise the result is exactly the id's hash,
        // since 0 * 31 adds nothing.
        if(getId() == null) {
            return System.identityHashCode(this);
        } else {
            int result = 0;
            result = result * 31 + getId().hashCode();
            return result;
        }
    }

    @NotNull
    public static JiradetailsJSON wrap(@NotNull final JiraUserDetails that) {
        // Hands back the same instance when no conversion is needed, so callers must not assume
        // they hold a copy.
        if(that instanceof JiradetailsJSON) {
            return (JiradetailsJSON)that;
        } else {
            return new JiradetailsJSON(that);
        }
    }
}
