/*
 * Holds a user's details record as a plain data object that JAXB binds through its fields and that
 * Jackson reads polymorphically, using a "type" property and falling back to this class when none
 * is given. The copying constructor and wrap turn any UserDetails into this form. Along the way
 * each alias and the email are wrapped in their own data objects, and the auth module and user are
 * cut down to references that carry only an id. toString goes through append and appendFields,
 * which write each non-null field as a quoted name and value. Equality and hashing rest on the id
 * alone.
 */
package jetbrains.jetpass.rest.dto;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.Alias;
import jetbrains.jetpass.api.authority.details.UserDetails;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Field access means JAXB reads and writes the private fields directly, and the setters below are
 * marked transient so they add no second mapping.
 */
@XmlRootElement(name = "details")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = DetailsJSON.class)
public class DetailsJSON implements UserDetails {
    @XmlElement(name = "id")
    private String id;
    @XmlElement(name = "aliasIds")
    private List<String> aliasIds;
    @XmlElement(name = "aliases")
    private List<AliasJSON> aliases;
    @XmlElement(name = "email")
    private EmailJSON email;
    @XmlElement(name = "authModule")
    private AuthmoduleJSON authModule;
    @XmlElement(name = "authModuleName")
    private String authModuleName;
    @XmlElement(name = "user")
    private UserJSON user;
    @XmlElement(name = "lastAccessTime")
    private Calendar lastAccessTime;
    @XmlElement(name = "lastAccessAddress")
    private String lastAccessAddress;
    @XmlElement(name = "lastAccessUserAgent")
    private String lastAccessUserAgent;

    public DetailsJSON() {
    }

    /**
     * Copies field by field from any UserDetails. aliasIds always ends up a non-null list,
     * possibly empty, because setAliasIds builds a fresh list even from null. By contrast,
     * aliases, email, authModule and user stay null when the source has none. For the auth module
     * and the user, only the id is copied into a new reference object, so their other properties
     * are not carried over.
     */
    public DetailsJSON(@NotNull final UserDetails that) {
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
        setAuthModuleName(that.getAuthModuleName());
        if (that.getUser() != null) {
            UserJSON ref = new UserJSON();
            ref.setId(that.getUser().getId());
            setUser(ref);
        }
        setLastAccessTime(that.getLastAccessTime());
        setLastAccessAddress(that.getLastAccessAddress());
        setLastAccessUserAgent(that.getLastAccessUserAgent());
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public Iterable<String> getAliasIds() {
        return aliasIds;
    }

    @Nullable
    public Iterable<AliasJSON> getAliases() {
        return aliases;
    }

    @Nullable
    public EmailJSON getEmail() {
        return email;
    }

    @Nullable
    public AuthmoduleJSON getAuthModule() {
        return authModule;
    }

    @Nullable
    public String getAuthModuleName() {
        return authModuleName;
    }

    @Nullable
    public UserJSON getUser() {
        return user;
    }

    @Nullable
    public Calendar getLastAccessTime() {
        return lastAccessTime;
    }

    @Nullable
    public String getLastAccessAddress() {
        return lastAccessAddress;
    }

    @Nullable
    public String getLastAccessUserAgent() {
        return lastAccessUserAgent;
    }

    @XmlTransient
    public void setId(@Nullable final String id) {
        this.id = id;
    }

    /**
     * Always replaces the field with a new list holding the given elements in order. A null
     * argument therefore yields an empty list rather than null, and later changes to the caller's
     * Iterable do not reach this object.
     */
    @XmlTransient
    public void setAliasIds(@Nullable final Iterable<String> aliasIds) {
        this.aliasIds = new ArrayList<String>();
        if (aliasIds != null) {
            for (String it : aliasIds) {
                this.aliasIds.add(it);
            }
        }
    }

    /**
     * Same copy rule as setAliasIds: null gives an empty list, and the AliasJSON elements
     * themselves are shared, not copied.
     */
    @XmlTransient
    public void setAliases(@Nullable final Iterable<AliasJSON> aliases) {
        this.aliases = new ArrayList<AliasJSON>();
        if (aliases != null) {
            for (AliasJSON it : aliases) {
                this.aliases.add(it);
            }
        }
    }

    @XmlTransient
    public void setEmail(@Nullable final EmailJSON email) {
        this.email = email;
    }

    @XmlTransient
    public void setAuthModule(@Nullable final AuthmoduleJSON authModule) {
        this.authModule = authModule;
    }

    @XmlTransient
    public void setAuthModuleName(@Nullable final String authModuleName) {
        this.authModuleName = authModuleName;
    }

    @XmlTransient
    public void setUser(@Nullable final UserJSON user) {
        this.user = user;
    }

    @XmlTransient
    public void setLastAccessTime(@Nullable final Calendar lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    @XmlTransient
    public void setLastAccessAddress(@Nullable final String lastAccessAddress) {
        this.lastAccessAddress = lastAccessAddress;
    }

    @XmlTransient
    public void setLastAccessUserAgent(@Nullable final String lastAccessUserAgent) {
        this.lastAccessUserAgent = lastAccessUserAgent;
    }

    /**
     * Runs append on a fresh builder. For a default instance with only id "7" set, this gives
     * {"id": "7"}.
     */
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Wraps appendFields in braces and returns the same builder, so a containing object can nest
     * this text inside its own output.
     */
    public StringBuilder append(final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Writes each non-null field in declaration order as "name": value, putting ", " before every
     * field except the first one written. The updated firstProperty flag is returned so a subclass
     * can call this and then add its own fields with correct separators. String fields are quoted,
     * nested objects and list elements write themselves through their append, and lastAccessTime
     * is written unquoted through the Calendar's toString. An empty aliasIds list still prints as
     * "aliasIds": [].
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        if (id != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("id").append("\": ");
            builder.append('"').append(id).append('"');
        }
        if (aliasIds != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("aliasIds").append("\": ");
            builder.append('[');
            boolean firstV = true;
            // firstV does for list elements what firstProperty does for fields: ids "a" and "b"
            // give ["a", "b"].
            for (String v : aliasIds) {
                if (firstV) firstV = false;
                else builder.append(", ");
                builder.append('"').append(v).append('"');
            }
            builder.append(']');
        }
        if (aliases != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("aliases").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (AliasJSON v : aliases) {
                if (firstV) firstV = false;
                else builder.append(", ");
                v.append(builder);
            }
            builder.append(']');
        }
        if (email != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("email").append("\": ");
            email.append(builder);
        }
        if (authModule != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("authModule").append("\": ");
            authModule.append(builder);
        }
        if (authModuleName != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("authModuleName").append("\": ");
            builder.append('"').append(authModuleName).append('"');
        }
        if (user != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("user").append("\": ");
            user.append(builder);
        }
        if (lastAccessTime != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("lastAccessTime").append("\": ");
            builder.append(lastAccessTime);
        }
        if (lastAccessAddress != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("lastAccessAddress").append("\": ");
            builder.append('"').append(lastAccessAddress).append('"');
        }
        if (lastAccessUserAgent != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("lastAccessUserAgent").append("\": ");
            builder.append('"').append(lastAccessUserAgent).append('"');
        }
        return firstProperty;
    }

    /**
     * Two objects are equal when they are the same instance, or when this one has a non-null id
     * equal to the other's id; the other may be any UserDetails. With a null id only identity
     * counts, so two fresh instances are never equal.
     */
    public boolean equals(final Object _that) {
        if (this == _that) return true;
        if (!(_that instanceof UserDetails)) return false;
        final UserDetails that = (UserDetails) _that;
        if (this.getId() != null && this.getId().equals(that.getId())) return true;
        return false;
    }

    /**
     * Matches equals: without an id, the identity hash fits identity-only equality. With an id,
     * the result is 31 * 0 + id.hashCode(), which is just the id's hash, for example 97 for id
     * "a".
     */
    public int hashCode() {
        if (getId() == null) return System.identityHashCode(this);
        int result = 0;
        result = 31 * result + getId().hashCode();
        return result;
    }

    /**
     * Returns the argument itself when it already is a DetailsJSON, so changes through the result
     * affect the original; any other UserDetails is copied through the constructor.
     */
    @NotNull
    public static DetailsJSON wrap(@NotNull final UserDetails that) {
        if (that instanceof DetailsJSON)
            return ((DetailsJSON) that);
        return new DetailsJSON(that);
    }
}
