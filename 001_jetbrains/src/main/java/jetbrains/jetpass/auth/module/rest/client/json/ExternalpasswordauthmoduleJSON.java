/*
 * Extends the external auth module resource for password-based modules with a flag for saving
 * passwords and a change-password URI. The copy constructor copies the inherited values from an
 * ExternalPasswordAuthModule, including its key store as an id-only reference, and then the two
 * password settings. appendFields continues the parent's JSON-like text through the shared
 * first-property flag, and wrap avoids copying objects that already are this class. Equality and
 * hashing depend only on the id.
 */
package jetbrains.jetpass.auth.module.rest.client.json;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.Alias;
import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.auth.module.rest.client.api.ExternalPasswordAuthModule;
import jetbrains.jetpass.rest.dto.AliasJSON;
import jetbrains.jetpass.rest.dto.KeyStoreJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ExternalpasswordauthmoduleJSON resource
 */
@XmlRootElement(name = "externalpasswordauthmodule")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = ExternalpasswordauthmoduleJSON.class)
public class ExternalpasswordauthmoduleJSON extends ExternalauthmoduleJSON implements ExternalPasswordAuthModule {

    /**
     * Nullable; null means the value is not set, and toString leaves it out.
     */
    @XmlElement(name = "allowedToSavePassword")
    private Boolean allowedToSavePassword;
    @XmlElement(name = "changePasswordUri")
    private String changePasswordUri;

    /**
     * Creates blank resource instance.
     * To be used for deserialization purposes
     */
    public ExternalpasswordauthmoduleJSON() {
    }

    /**
     * Rebuilds the inherited state from the source rather than calling the parent copy
     * constructor. The source type exposes getKeyStore, so, unlike the parent's copy, the key
     * store is carried over.
     */
    public ExternalpasswordauthmoduleJSON(@NotNull final ExternalPasswordAuthModule that) {
        this.setId(that.getId());
        this.setAliasIds(that.getAliasIds());
        if (that.getAliases() != null) {
            List<AliasJSON> aggregated = new ArrayList<>();
            for (Alias it : that.getAliases()) {
                aggregated.add(new AliasJSON(it));
            }
            this.setAliases(aggregated);
        }
        this.setName(that.getName());
        this.setOrdinal(that.getOrdinal());
        this.setAccountsSize(that.getAccountsSize());
        this.setDisabled(that.isDisabled());
        if (that.getAutoJoinGroups() != null) {
            List<UserGroupJSON> references = new ArrayList<>();
            for (UserGroup it : that.getAutoJoinGroups()) {
                UserGroupJSON ref = new UserGroupJSON();
                ref.setId(it.getId());
                references.add(ref);
            }
            this.setAutoJoinGroups(references);
        }
        this.setServerUrl(that.getServerUrl());
        this.setConnectionTimeout(that.getConnectionTimeout());
        this.setReadTimeout(that.getReadTimeout());
        this.setAllowedCreateNewUsers(that.isAllowedCreateNewUsers());
        // Only the key store id is kept, in a new KeyStoreJSON, so the copy refers to the store
        // without duplicating its other data.
        if (that.getKeyStore() != null) {
            KeyStoreJSON ref = new KeyStoreJSON();
            ref.setId(that.getKeyStore().getId());
            this.setKeyStore(ref);
        }
        this.setAllowedToSavePassword(that.isAllowedToSavePassword());
        this.setChangePasswordUri(that.getChangePasswordUri());
    }

    @Override
    @Nullable
    public Boolean isAllowedToSavePassword() {
        return allowedToSavePassword;
    }

    @Override
    @Nullable
    public String getChangePasswordUri() {
        return changePasswordUri;
    }

    @XmlTransient
    public void setAllowedToSavePassword(@Nullable final Boolean allowedToSavePassword) {
        this.allowedToSavePassword = allowedToSavePassword;
    }

    @XmlTransient
    public void setChangePasswordUri(@Nullable final String changePasswordUri) {
        this.changePasswordUri = changePasswordUri;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    @Override
    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        this.appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    @Override
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        // Parent fields come first, and the returned flag tells any further subclass whether
        // anything has been written. For example, with allowedToSavePassword false after parent
        // output, this adds , "allowedToSavePassword": false.
        firstProperty = super.appendFields(builder, firstProperty);
        if (allowedToSavePassword != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("allowedToSavePassword").append("\": ");
            // The Boolean is written bare, while the URI below is quoted.
            builder.append(allowedToSavePassword);
        }
        if (changePasswordUri != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("changePasswordUri").append("\": ");
            builder.append('"').append(changePasswordUri).append('"');
        }
        return firstProperty;
    }


    /**
     * Only ExternalPasswordAuthModule objects can match, and only by a non-null, equal id; a null
     * id matches just this instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExternalPasswordAuthModule)) return false;

        ExternalPasswordAuthModule that = (ExternalPasswordAuthModule) o;
        if (this.getId() != null && this.getId().equals(that.getId()))
            return true;

        return false;
    }


    /**
     * Hashes the id alone, or uses the identity hash when the id is null, which keeps it
     * consistent with equals.
     */
    @Override
    public int hashCode() {
        if (getId() == null) {
            return System.identityHashCode(this);
        }
        int result = 0;
        result = 31 * result + getId().hashCode();
        return result;
    }


    /**
     * Returns the argument unchanged if it already is this class, and otherwise a copy whose key
     * store holds only the id.
     */
    @NotNull
    public static ExternalpasswordauthmoduleJSON wrap(@NotNull final ExternalPasswordAuthModule that) {
        if (that instanceof ExternalpasswordauthmoduleJSON)
            return (ExternalpasswordauthmoduleJSON) that;
        return new ExternalpasswordauthmoduleJSON(that);
    }
}
