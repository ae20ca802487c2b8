/*
 * Carries an auth module between the service model and the REST layer. The copy constructor or
 * wrap turns any AuthModule into this DTO, JAXB and Jackson read and write its annotated fields,
 * and toString renders a JSON-like text through append and appendFields. Scalar fields are stored
 * as given, while the setters rebuild the three list fields as fresh ArrayLists. A subclass
 * extends the text form by overriding appendFields, calling this one first and passing on the flag
 * it returns. equals and hashCode look only at the id, so two DTOs with the same id match even
 * when every other field differs.
 */
package jetbrains.jetpass.rest.dto;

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
import jetbrains.jetpass.api.authority.module.AuthModule;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * REST view of an auth module, the base of every module-specific DTO (core, LDAP, OAuth2, ...).
 * Jackson reads the "type" property to pick the subclass; a payload without it is read as this
 * class, which the callers also use as an id-only reference.
 */
@XmlRootElement(name = "authmodule")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = AuthmoduleJSON.class)
public class AuthmoduleJSON implements AuthModule {
    /**
     * Any field may stay null, and toString leaves out each field that is null; JAXB binds these
     * fields directly rather than through the accessors.
     */
    @XmlElement(name = "id")
    private String id;
    @XmlElement(name = "aliasIds")
    private List<String> aliasIds;
    @XmlElement(name = "aliases")
    private List<AliasJSON> aliases;
    @XmlElement(name = "url")
    private String url;
    @XmlElement(name = "name")
    private String name;
    @XmlElement(name = "ordinal")
    private Integer ordinal;
    @XmlElement(name = "accountsSize")
    private Integer accountsSize;
    @XmlElement(name = "disabled")
    private Boolean disabled;
    @XmlElement(name = "autoJoinGroups")
    private List<UserGroupJSON> autoJoinGroups;

    /**
     * Leaves every field null so that JAXB and Jackson can create an instance and then fill it
     * from a payload.
     */
    public AuthmoduleJSON() {
    }

    /**
     * Aliases are converted in full; auto-join groups are reduced to id-only references. The url
     * is not part of AuthModule and stays unset.
     */
    public AuthmoduleJSON(@NotNull final AuthModule that) {
        setId(that.getId());
        // This call is made even when the source has no alias ids, so the copy ends up with an
        // empty list, not null. Aliases and auto-join groups below are set only when the source
        // has them; otherwise they stay null.
        setAliasIds(that.getAliasIds());
        if (that.getAliases() != null) {
            List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
            for (Alias it : that.getAliases()) {
                // Each alias is turned into a new AliasJSON built from it rather than passed
                // through wrap, so an alias that already is an AliasJSON still becomes a new
                // object.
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
                // Only the id is carried over and the group's other fields stay null, so anyone
                // reading these entries has to look the group up by id to get more.
                UserGroupJSON ref = new UserGroupJSON();
                ref.setId(it.getId());
                references.add(ref);
            }
            setAutoJoinGroups(references);
        }
    }

    @Override
    @Nullable
    public String getId() {
        return id;
    }

    @Override
    @Nullable
    public Iterable<String> getAliasIds() {
        return aliasIds;
    }

    /**
     * Hands out the stored list itself, not a copy.
     */
    @Override
    @Nullable
    public Iterable<AliasJSON> getAliases() {
        return aliases;
    }

    /**
     * Not an AuthModule accessor; the url is filled only through setUrl or by deserialisation.
     */
    @Nullable
    public String getUrl() {
        return url;
    }

    @Override
    @Nullable
    public String getName() {
        return name;
    }

    @Override
    @Nullable
    public Integer getOrdinal() {
        return ordinal;
    }

    @Override
    @Nullable
    public Integer getAccountsSize() {
        return accountsSize;
    }

    @Override
    @Nullable
    public Boolean isDisabled() {
        return disabled;
    }

    @Override
    @Nullable
    public Iterable<UserGroupJSON> getAutoJoinGroups() {
        return autoJoinGroups;
    }

    @XmlTransient
    public void setId(@Nullable final String id) {
        this.id = id;
    }

    @XmlTransient
    public void setAliasIds(@Nullable final Iterable<String> aliasIds) {
        // A fresh list replaces the old one on every call and the caller's iterable is not kept.
        // Passing null gives an empty list, so after setAliasIds(null) the text shows "aliasIds":
        // [].
        this.aliasIds = new ArrayList<String>();
        if (aliasIds != null) {
            for (String it : aliasIds) {
                this.aliasIds.add(it);
            }
        }
    }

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
    public void setUrl(@Nullable final String url) {
        this.url = url;
    }

    @XmlTransient
    public void setName(@Nullable final String name) {
        this.name = name;
    }

    @XmlTransient
    public void setOrdinal(@Nullable final Integer ordinal) {
        this.ordinal = ordinal;
    }

    @XmlTransient
    public void setAccountsSize(@Nullable final Integer accountsSize) {
        this.accountsSize = accountsSize;
    }

    @XmlTransient
    public void setDisabled(@Nullable final Boolean disabled) {
        this.disabled = disabled;
    }

    @XmlTransient
    public void setAutoJoinGroups(@Nullable final Iterable<UserGroupJSON> autoJoinGroups) {
        this.autoJoinGroups = new ArrayList<UserGroupJSON>();
        if (autoJoinGroups != null) {
            for (UserGroupJSON it : autoJoinGroups) {
                this.autoJoinGroups.add(it);
            }
        }
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * appendFields is a virtual call, so on a subclass instance the override supplies the pairs
     * between the braces.
     */
    public StringBuilder append(final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Writes the non-null fields as "name": value pairs. Returns whether nothing has been written
     * yet, so a subclass can go on with the right separators.
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        // Each block follows the same pattern: the first pair written gets no separator and clears
        // firstProperty, and every later one is preceded by ", ". With only id "m1" and name
        // "LDAP" set, the result is {"id": "m1", "name": "LDAP"}.
        if (id != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("id").append("\": ");
            builder.append('"').append(id).append('"');
        }
        if (aliasIds != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("aliasIds").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (String v : aliasIds) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                builder.append('"').append(v).append('"');
            }
            builder.append(']');
        }
        if (aliases != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("aliases").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (AliasJSON v : aliases) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                // Each nested alias writes its own braces through its append.
                v.append(builder);
            }
            builder.append(']');
        }
        if (url != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("url").append("\": ");
            builder.append('"').append(url).append('"');
        }
        if (name != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("name").append("\": ");
            builder.append('"').append(name).append('"');
        }
        if (ordinal != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("ordinal").append("\": ");
            // Numbers and booleans are appended as their Java text, without quotes.
            builder.append(ordinal);
        }
        if (accountsSize != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("accountsSize").append("\": ");
            builder.append(accountsSize);
        }
        if (disabled != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("disabled").append("\": ");
            builder.append(disabled);
        }
        if (autoJoinGroups != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("autoJoinGroups").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (UserGroupJSON v : autoJoinGroups) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        // Returns true only when all nine fields were null, as on a fresh instance, whose toString
        // is {}.
        return firstProperty;
    }

    /**
     * Equality is by id against any AuthModule. Without an id, an object equals only itself.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AuthModule)) {
            return false;
        }
        final AuthModule that = (AuthModule) o;
        // The other side may be any AuthModule implementation, so this DTO can equal a model
        // object that has the same id.
        return getId() != null && getId().equals(that.getId());
    }

    @Override
    public int hashCode() {
        // Falls back to the identity hash when there is no id, which keeps hashCode in line with
        // equals. Because the hash follows the id, an instance whose id changes while it sits in a
        // hash set, or serves as a map key, stays filed under its old hash.
        if (getId() == null) {
            return System.identityHashCode(this);
        }
        return getId().hashCode();
    }

    /**
     * Returns the argument itself when it already is a AuthmoduleJSON, otherwise a copy.
     */
    @NotNull
    public static AuthmoduleJSON wrap(@NotNull final AuthModule that) {
        // No copy is made in this branch, so any change made through the returned object also
        // changes the argument.
        if (that instanceof AuthmoduleJSON) {
            return (AuthmoduleJSON) that;
        }
        return new AuthmoduleJSON(that);
    }
}
