/*
 * Adapts any JiraAuthModule into a JAXB-bound object under the root element jiraauthmodule,
 * keeping all its state in the inherited external-password module fields. The copy constructor
 * pulls each property from the source through setters, and wrap reuses an object that is already
 * of this class. toString builds a brace-wrapped text form through append and the inherited
 * appendFields, while equals and hashCode rest on the id alone.
 */
package jetbrains.jetpass.auth.module.jira.rest.client.json;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import jetbrains.jetpass.api.Alias;
import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.auth.module.jira.rest.client.api.JiraAuthModule;
import jetbrains.jetpass.auth.module.rest.client.json.ExternalpasswordauthmoduleJSON;
import jetbrains.jetpass.rest.dto.AliasJSON;
import jetbrains.jetpass.rest.dto.KeyStoreJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;

import org.jetbrains.annotations.NotNull;

/**
 * @see JiraAuthModule
 */
@XmlRootElement(name = "jiraauthmodule")
@XmlAccessorType(XmlAccessType.FIELD)
public class JiraauthmoduleJSON extends ExternalpasswordauthmoduleJSON implements JiraAuthModule {
    public JiraauthmoduleJSON() {}

    /**
     * Aliases are copied in full as AliasJSON objects, while auto-join groups and the key store
     * become new objects that carry only the source's id. A null alias list, group list or key
     * store leaves that field as the no-argument constructor left it.
     */
    public JiraauthmoduleJSON(@NotNull final JiraAuthModule that) {
        setId(that.getId());
        setAliasIds(that.getAliasIds());
        if (that.getAliases() != null) {
            final List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
            for (final Alias it : that.getAliases()) {
                aggregated.add(new AliasJSON(it));
            }
            setAliases(aggregated);
        }
        setName(that.getName());
        setOrdinal(that.getOrdinal());
        setAccountsSize(that.getAccountsSize());
        setDisabled(that.isDisabled());
        if (that.getAutoJoinGroups() != null) {
            final List<UserGroupJSON> references = new ArrayList<UserGroupJSON>();
            for (final UserGroup it : that.getAutoJoinGroups()) {
                final UserGroupJSON ref = new UserGroupJSON();
                ref.setId(it.getId());
                references.add(ref);
            }
            setAutoJoinGroups(references);
        }
        setServerUrl(that.getServerUrl());
        setConnectionTimeout(that.getConnectionTimeout());
        setReadTimeout(that.getReadTimeout());
        setAllowedCreateNewUsers(that.isAllowedCreateNewUsers());
        if (that.getKeyStore() != null) {
            final KeyStoreJSON ref = new KeyStoreJSON();
            ref.setId(that.getKeyStore().getId());
            setKeyStore(ref);
        }
        setAllowedToSavePassword(that.isAllowedToSavePassword());
        setChangePasswordUri(that.getChangePasswordUri());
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
        // Adds no fields of its own. The returned flag, still true if the parent wrote nothing,
        // tells a caller whether the next property needs a leading comma.
        firstProperty = super.appendFields(builder, firstProperty);
        return firstProperty;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else {
            if(!(o instanceof JiraAuthModule)) {
                return false;
            } else {
                final JiraAuthModule that = (JiraAuthModule)o;
                // Any JiraAuthModule with the same non-null id is equal, whatever its class. An
                // object whose id is null equals only itself, through the identity check above.
                if(getId() != null && getId().equals(that.getId())) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    @Override
    public int hashCode() {
        // Uses the identity hash while id is null, matching equals. Otherwise 0 * 31 adds nothing,
        // so id "42" yields just "42".hashCode(), and the id must not change while the object sits
        // in a hash-based collection.
        if(getId() == null) {
            return System.identityHashCode(this);
        } else {
            int result = 0;
            result = result * 31 + getId().hashCode();
            return result;
        }

    }

    @NotNull
    public static JiraauthmoduleJSON wrap(@NotNull final JiraAuthModule that) {
        // Returns the argument itself, not a copy, when it is already this class, so changes
        // through either reference reach the same object.
        if(that instanceof JiraauthmoduleJSON) {
            return (JiraauthmoduleJSON)that;
        } else {
            return new JiraauthmoduleJSON(that);
        }
    }
}
