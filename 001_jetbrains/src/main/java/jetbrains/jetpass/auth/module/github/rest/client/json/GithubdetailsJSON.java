/*
 * Data transfer object for GithubUserDetails, adding login, full name and avatar strings to the
 * account details inherited from DetailsJSON. The copy constructor and wrap convert any
 * GithubUserDetails into this form. toString chains appendFields through the parent, so these
 * three fields print after the inherited ones. Equality and hashing depend on the id alone.
 */
package jetbrains.jetpass.auth.module.github.rest.client.json;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.Alias;
import jetbrains.jetpass.auth.module.github.rest.client.api.GithubUserDetails;
import jetbrains.jetpass.rest.dto.AliasJSON;
import jetbrains.jetpass.rest.dto.AuthmoduleJSON;
import jetbrains.jetpass.rest.dto.DetailsJSON;
import jetbrains.jetpass.rest.dto.EmailJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "githubdetails")
@XmlAccessorType(XmlAccessType.FIELD)
public class GithubdetailsJSON extends DetailsJSON implements GithubUserDetails {

    @XmlElement(name = "login")
    private String login;

    @XmlElement(name = "fullName")
    private String fullName;

    @XmlElement(name = "avatar")
    private String avatar;


    public GithubdetailsJSON() {
    }

    /**
     * Copies each exposed value through the setters. Aliases are rebuilt as AliasJSON objects and
     * the email as an EmailJSON, while the auth module and the user become reference objects that
     * carry only their id. When the source returns null for any of these, its setter is not
     * called.
     */
    public GithubdetailsJSON(@NotNull GithubUserDetails that) {
        setId(that.getId());
        setAliasIds(that.getAliasIds());
        if (that.getAliases() != null) {
            List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
            for (Alias it : that.getAliases()) {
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
        // The module name is copied as a plain value, next to the id-only module reference above.
        setAuthModuleName(that.getAuthModuleName());
        if (that.getUser() != null) {
            UserJSON ref = new UserJSON();
            ref.setId(that.getUser().getId());
            setUser(ref);
        }
        setLastAccessTime(that.getLastAccessTime());
        setLastAccessAddress(that.getLastAccessAddress());
        setLastAccessUserAgent(that.getLastAccessUserAgent());
        setLogin(that.getLogin());
        setFullName(that.getFullName());
        setAvatar(that.getAvatar());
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
    public String getAvatar() {
        return avatar;
    }

    @XmlTransient
    public void setLogin(@Nullable String value) {
        login = value;
    }

    @XmlTransient
    public void setFullName(@Nullable String value) {
        fullName = value;
    }

    @XmlTransient
    public void setAvatar(@Nullable String value) {
        avatar = value;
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
        if (login != null) {
            if (!firstProperty) {
                builder.append(", ");
            } else {
                firstProperty = false;
            }
            builder.append('"').append("login").append("\": ");
            builder.append('"').append(login).append('"');
        }
        if (fullName != null) {
            if (!firstProperty) {
                builder.append(", ");
            } else {
                firstProperty = false;
            }
            builder.append('"').append("fullName").append("\": ");
            builder.append('"').append(fullName).append('"');
        }
        if (avatar != null) {
            if (!firstProperty) {
                builder.append(", ");
            } else {
                firstProperty = false;
            }
            builder.append('"').append("avatar").append("\": ");
            builder.append('"').append(avatar).append('"');
        }
        return firstProperty;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GithubUserDetails)) return false;
        GithubUserDetails that = ((GithubUserDetails) o);
        if (this.getId() != null) {
            return this.getId().equals(that.getId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (this.getId() == null) {
            return System.identityHashCode(this);
        } else {
            int result = 0;
            result = (result* 31 + this.getId().hashCode());
            return result;
        }
    }

    @NotNull
    public static GithubdetailsJSON wrap(@NotNull GithubUserDetails that) {
        if (that instanceof GithubdetailsJSON) {
            return ((GithubdetailsJSON) that);
        } else {
            return new GithubdetailsJSON(that);
        }
    }

}
