/*
 * Carries an external authentication module as a JAXB- and Jackson-mapped resource. It adds a
 * server URL, connection and read timeouts, a user-creation flag and a key store to the fields
 * inherited from AuthmoduleJSON. Instances are either built empty for deserialization or copied
 * from an ExternalAuthModule by the copy constructor, which wrap skips when the object already is
 * this class. When Jackson reads JSON, the "type" property picks the concrete class, and this
 * class is used when that property is absent. toString, append and appendFields work with the
 * superclass to render a JSON-like text of the non-null fields, and equality and hashing depend
 * only on the id.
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
import jetbrains.jetpass.auth.module.rest.client.api.ExternalAuthModule;
import jetbrains.jetpass.rest.dto.AliasJSON;
import jetbrains.jetpass.rest.dto.AuthmoduleJSON;
import jetbrains.jetpass.rest.dto.KeyStoreJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ExternalauthmoduleJSON resource
 */
@XmlRootElement(name = "externalauthmodule")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = ExternalauthmoduleJSON.class)
public class ExternalauthmoduleJSON extends AuthmoduleJSON implements ExternalAuthModule {

    /**
     * Mapping is field-based (XmlAccessType.FIELD), so these annotated fields, not the accessors,
     * define the XML elements; each is nullable, and null means unset.
     */
    @XmlElement(name = "serverUrl")
    private String serverUrl;
    @XmlElement(name = "connectionTimeout")
    private Integer connectionTimeout;
    @XmlElement(name = "readTimeout")
    private Integer readTimeout;
    @XmlElement(name = "allowedCreateNewUsers")
    private Boolean allowedCreateNewUsers;
    @XmlElement(name = "keyStore")
    private KeyStoreJSON keyStore;

    /**
     * Creates blank resource instance.
     * To be used for deserialization purposes
     */
    public ExternalauthmoduleJSON() {
    }

    /**
     * Copies the shared module values from the source. Alias entries become new AliasJSON objects,
     * and auto-join groups become fresh UserGroupJSON objects. A null alias or group list is left
     * unset rather than turned into an empty list.
     */
    public ExternalauthmoduleJSON(@NotNull final ExternalAuthModule that) {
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
                // Only the id is kept, so each entry refers to the group without duplicating its
                // other data.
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
    }

    @Override
    @Nullable
    public String getServerUrl() {
        return serverUrl;
    }

    @Override
    @Nullable
    public Integer getConnectionTimeout() {
        return connectionTimeout;
    }

    @Override
    @Nullable
    public Integer getReadTimeout() {
        return readTimeout;
    }

    @Override
    @Nullable
    public Boolean isAllowedCreateNewUsers() {
        return allowedCreateNewUsers;
    }

    @Nullable
    public KeyStoreJSON getKeyStore() {
        return keyStore;
    }

    @XmlTransient
    public void setServerUrl(@Nullable final String serverUrl) {
        this.serverUrl = serverUrl;
    }

    @XmlTransient
    public void setConnectionTimeout(@Nullable final Integer connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    @XmlTransient
    public void setReadTimeout(@Nullable final Integer readTimeout) {
        this.readTimeout = readTimeout;
    }

    @XmlTransient
    public void setAllowedCreateNewUsers(@Nullable final Boolean allowedCreateNewUsers) {
        this.allowedCreateNewUsers = allowedCreateNewUsers;
    }

    @XmlTransient
    public void setKeyStore(@Nullable final KeyStoreJSON keyStore) {
        this.keyStore = keyStore;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Wraps the fields in braces; appendFields gets true because nothing has been written inside
     * the braces yet.
     */
    @Override
    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        this.appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Writes the superclass fields first, then each non-null field here, and returns the updated
     * flag so that a subclass knows whether its own first field needs a leading comma. The flag
     * stays true until something is written. For example, if the superclass wrote nothing,
     * serverUrl is "h" and readTimeout is 30, the output is "serverUrl": "h", "readTimeout": 30,
     * and false is returned.
     */
    @Override
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        firstProperty = super.appendFields(builder, firstProperty);
        if (serverUrl != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("serverUrl").append("\": ");
            // String values are quoted, while the numbers and booleans below are written bare.
            builder.append('"').append(serverUrl).append('"');
        }
        if (connectionTimeout != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("connectionTimeout").append("\": ");
            builder.append(connectionTimeout);
        }
        if (readTimeout != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("readTimeout").append("\": ");
            builder.append(readTimeout);
        }
        if (allowedCreateNewUsers != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("allowedCreateNewUsers").append("\": ");
            builder.append(allowedCreateNewUsers);
        }
        if (keyStore != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("keyStore").append("\": ");
            // The key store appends its own representation into the same builder.
            keyStore.append(builder);
        }
        return firstProperty;
    }


    /**
     * Equal when the other object is this same instance, or when this id is non-null and equals
     * the other's id, whichever ExternalAuthModule implementation the other is. With a null id,
     * only the same instance matches.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExternalAuthModule)) return false;

        ExternalAuthModule that = (ExternalAuthModule) o;
        if (this.getId() != null && this.getId().equals(that.getId()))
            return true;

        return false;
    }


    /**
     * Matches equals. A null id falls back to the identity hash, because such an object equals
     * only itself; otherwise the result is 31 * 0 + id.hashCode(), which is just the id's hash.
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
     * Returns the argument itself, not a copy, when it already is an ExternalauthmoduleJSON (a
     * subclass instance included), so changes through the result reach the original; anything else
     * is copied by the constructor.
     */
    @NotNull
    public static ExternalauthmoduleJSON wrap(@NotNull final ExternalAuthModule that) {
        if (that instanceof ExternalauthmoduleJSON)
            return (ExternalauthmoduleJSON) that;
        return new ExternalauthmoduleJSON(that);
    }
}
