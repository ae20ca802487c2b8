/*
 * Extends the external auth module resource with OAuth2 client settings: a client id, a client
 * secret, and a deprecated redirect URI and icon URL. The copy constructor rebuilds the inherited
 * values itself from an ExternalOAuth2Module and then adds the four OAuth2 strings; wrap reuses an
 * existing instance instead of copying it. appendFields runs after the parent's output, so
 * toString lists the inherited fields first and masks the client secret. Equality and hashing
 * still rest on the id alone.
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
import jetbrains.jetpass.auth.module.rest.client.api.ExternalOAuth2Module;
import jetbrains.jetpass.rest.dto.AliasJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Externaloauth2moduleJSON resource
 */
@XmlRootElement(name = "externaloauth2module")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = Externaloauth2moduleJSON.class)
public class Externaloauth2moduleJSON extends ExternalauthmoduleJSON implements ExternalOAuth2Module {

    /**
     * All four are nullable strings, mapped by field to XML elements of the same names.
     */
    @XmlElement(name = "clientId")
    private String clientId;
    @XmlElement(name = "clientSecret")
    private String clientSecret;
    @XmlElement(name = "redirectUri")
    private String redirectUri;
    @XmlElement(name = "iconUrl")
    private String iconUrl;

    /**
     * Creates blank resource instance.
     * To be used for deserialization purposes
     */
    public Externaloauth2moduleJSON() {
    }

    /**
     * Repeats the parent's copy steps instead of calling the parent copy constructor. It then
     * copies the OAuth2 values, deprecated ones included, so they are kept through conversion.
     */
    public Externaloauth2moduleJSON(@NotNull final ExternalOAuth2Module that) {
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
        // Groups become id-only references, as in the parent class.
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
        this.setClientId(that.getClientId());
        this.setClientSecret(that.getClientSecret());
        this.setRedirectUri(that.getRedirectUri());
        this.setIconUrl(that.getIconUrl());
    }

    @Override
    @Nullable
    public String getClientId() {
        return clientId;
    }

    @Override
    @Nullable
    public String getClientSecret() {
        return clientSecret;
    }

    @Override
    @Nullable
    public String getRedirectUri() {
        return redirectUri;
    }

    @Override
    @Nullable
    public String getIconUrl() {
        return iconUrl;
    }

    @XmlTransient
    public void setClientId(@Nullable final String clientId) {
        this.clientId = clientId;
    }

    @XmlTransient
    public void setClientSecret(@Nullable final String clientSecret) {
        this.clientSecret = clientSecret;
    }

    @XmlTransient
    public void setRedirectUri(@Nullable final String redirectUri) {
        this.redirectUri = redirectUri;
    }

    @XmlTransient
    public void setIconUrl(@Nullable final String iconUrl) {
        this.iconUrl = iconUrl;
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

    /**
     * Appends after the parent's fields and passes the flag on. For example, with clientId "a"
     * after a parent field, the text continues with , "clientId": "a".
     */
    @Override
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        firstProperty = super.appendFields(builder, firstProperty);
        if (clientId != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("clientId").append("\": ");
            builder.append('"').append(clientId).append('"');
        }
        if (clientSecret != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("clientSecret").append("\": ");
            // The secret's value is never written. A set secret shows as "***", so toString output
            // does not reveal it, and a null secret is left out entirely.
            builder.append('"').append("***").append('"');
        }
        if (redirectUri != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("redirectUri").append("\": ");
            builder.append('"').append(redirectUri).append('"');
        }
        if (iconUrl != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("iconUrl").append("\": ");
            builder.append('"').append(iconUrl).append('"');
        }
        return firstProperty;
    }


    /**
     * Only another ExternalOAuth2Module can be equal. As in the parent, the test is a non-null id
     * equal to the other's id, and a null id matches only this very instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExternalOAuth2Module)) return false;

        ExternalOAuth2Module that = (ExternalOAuth2Module) o;
        if (this.getId() != null && this.getId().equals(that.getId()))
            return true;

        return false;
    }


    /**
     * Uses the same id-based hash as the parent, which keeps it consistent with equals.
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
     * Returns the same instance when the argument already is an Externaloauth2moduleJSON, and
     * otherwise a new copy.
     */
    @NotNull
    public static Externaloauth2moduleJSON wrap(@NotNull final ExternalOAuth2Module that) {
        if (that instanceof Externaloauth2moduleJSON)
            return (Externaloauth2moduleJSON) that;
        return new Externaloauth2moduleJSON(that);
    }
}
