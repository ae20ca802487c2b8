/*
 * Data transfer object for the GithubAuthModule contract, extending Externaloauth2moduleJSON with
 * a scope string. The copy constructor and wrap turn any GithubAuthModule into this form, and
 * toString chains appendFields through the parent classes. Equality and hashing rest on the id
 * alone, so two instances with the same id match whatever their other values are.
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
import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.auth.module.github.rest.client.api.GithubAuthModule;
import jetbrains.jetpass.auth.module.rest.client.json.Externaloauth2moduleJSON;
import jetbrains.jetpass.rest.dto.AliasJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "githubauthmodule")
@XmlAccessorType(XmlAccessType.FIELD)
public class GithubauthmoduleJSON extends Externaloauth2moduleJSON implements GithubAuthModule {

    @XmlElement(name = "scope")
    private String scope;


    public GithubauthmoduleJSON() {
    }

    /**
     * Copies every value the contract exposes through the inherited setters. Aliases are rebuilt
     * as full AliasJSON objects, while auto-join groups become bare UserGroupJSON references that
     * carry only the id. When the source returns null for either list, its setter is not called.
     */
    public GithubauthmoduleJSON(@NotNull GithubAuthModule that) {
        setId(that.getId());
        setAliasIds(that.getAliasIds());
        if (that.getAliases() != null) {
            List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
            for (Alias it : that.getAliases()) {
                aggregated.add(new AliasJSON(it));
            }
            setAliases(aggregated);
        }
        setName(that.getName());
        setOrdinal(that.getOrdinal());
        setAccountsSize(that.getAccountsSize());
        setDisabled(that.isDisabled());
        if (that.getAutoJoinGroups() != null) {
            List<UserGroupJSON> references = new ArrayList<UserGroupJSON>();
            for (UserGroup it : that.getAutoJoinGroups()) {
                UserGroupJSON ref = new UserGroupJSON();
                ref.setId(it.getId());
                references.add(ref);
            }
            setAutoJoinGroups(references);
        }
        setServerUrl(that.getServerUrl());
        setConnectionTimeout(that.getConnectionTimeout());
        setReadTimeout(that.getReadTimeout());
        setAllowedCreateNewUsers(that.isAllowedCreateNewUsers());
        setClientId(that.getClientId());
        setClientSecret(that.getClientSecret());
        setRedirectUri(that.getRedirectUri());
        setIconUrl(that.getIconUrl());
        setScope(that.getScope());
    }

    @Override
    @Nullable
    public String getScope() {
        return scope;
    }

    @XmlTransient
    public void setScope(@Nullable String value) {
        scope = value;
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
        if (scope != null) {
            if (!firstProperty) {
                builder.append(", ");
            } else {
                firstProperty = false;
            }
            builder.append('"').append("scope").append("\": ");
            builder.append('"').append(scope).append('"');
        }
        return firstProperty;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GithubAuthModule)) return false;
        GithubAuthModule that = ((GithubAuthModule) o);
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
    public static GithubauthmoduleJSON wrap(@NotNull GithubAuthModule that) {
        if (that instanceof GithubauthmoduleJSON) {
            return ((GithubauthmoduleJSON) that);
        } else {
            return new GithubauthmoduleJSON(that);
        }
    }

}
