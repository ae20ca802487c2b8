/*
 * Carries licence settings between the service model and the REST layer. The copy constructor or
 * wrap fills it from any LicenseSettings, JAXB and Jackson bind its annotated fields, and toString
 * produces a JSON-like text. Related objects are held as DTOs, and the licence info gets its own
 * LicenseInfoJSON rather than sharing the source's object. appendFields lets SettingsJSON write
 * its part first, then passes the separator flag on through the fields declared here. equals and
 * hashCode follow the id only.
 */
package jetbrains.jetpass.rest.dto;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.Alias;
import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.api.settings.LicenseSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Licence settings. The id and alias fields live in SettingsJSON. The Jackson type name "license"
 * marks this subtype; declared as LicenseJSON, a payload without "type" is read as this class.
 */
@XmlRootElement(name = "license")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = LicenseJSON.class)
@JsonTypeName("license")
public class LicenseJSON extends SettingsJSON implements LicenseSettings {
    /**
     * The key text is stored and rendered exactly as given; nothing in this class parses it.
     */
    @XmlElement(name = "licenseKey")
    private String licenseKey;
    @XmlElement(name = "licenseName")
    private String licenseName;
    @XmlElement(name = "service")
    private ServiceJSON service;
    /**
     * The setters replace the list fields with fresh ArrayLists, and deserialisation may also fill
     * them directly; they stay null until one of the two does.
     */
    @XmlElement(name = "users")
    private List<UserJSON> users;
    @XmlElement(name = "autoJoinGroups")
    private List<UserGroupJSON> autoJoinGroups;
    @XmlElement(name = "licenseInfo")
    private LicenseInfoJSON licenseInfo;

    /**
     * Leaves every field null so that JAXB and Jackson can create an instance and fill it.
     */
    public LicenseJSON() {
    }

    /**
     * Service, users and auto-join groups become id-only references; the licence info is copied.
     */
    public LicenseJSON(@NotNull final LicenseSettings that) {
        setId(that.getId());
        setAliasIds(that.getAliasIds());
        if (that.getAliases() != null) {
            List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
            for (Alias it : that.getAliases()) {
                aggregated.add(new AliasJSON(it));
            }
            setAliases(aggregated);
        }
        setLicenseKey(that.getLicenseKey());
        setLicenseName(that.getLicenseName());
        // getService() is read twice, once for the null test and once for the id, so the source
        // has to return the same service on both calls.
        if (that.getService() != null) {
            ServiceJSON ref = new ServiceJSON();
            ref.setId(that.getService().getId());
            setService(ref);
        }
        if (that.getUsers() != null) {
            List<UserJSON> references = new ArrayList<UserJSON>();
            for (User it : that.getUsers()) {
                // Each user becomes a new UserJSON that holds only its id; names and other user
                // data are not carried into the licence DTO.
                UserJSON ref = new UserJSON();
                ref.setId(it.getId());
                references.add(ref);
            }
            setUsers(references);
        }
        if (that.getAutoJoinGroups() != null) {
            List<UserGroupJSON> references = new ArrayList<UserGroupJSON>();
            for (UserGroup it : that.getAutoJoinGroups()) {
                UserGroupJSON ref = new UserGroupJSON();
                ref.setId(it.getId());
                references.add(ref);
            }
            setAutoJoinGroups(references);
        }
        if (that.getLicenseInfo() != null) {
            // A new LicenseInfoJSON is built here even if the source already holds one, so the
            // info object itself is not shared with the source. Its Calendar fields still are,
            // because that constructor keeps their references.
            setLicenseInfo(new LicenseInfoJSON(that.getLicenseInfo()));
        }
    }

    @Override
    @Nullable
    public String getLicenseKey() {
        return licenseKey;
    }

    @Override
    @Nullable
    public String getLicenseName() {
        return licenseName;
    }

    /**
     * The getters hand out the stored objects and lists themselves, not copies.
     */
    @Override
    @Nullable
    public ServiceJSON getService() {
        return service;
    }

    @Override
    @Nullable
    public Iterable<UserJSON> getUsers() {
        return users;
    }

    @Override
    @Nullable
    public Iterable<UserGroupJSON> getAutoJoinGroups() {
        return autoJoinGroups;
    }

    @Override
    @Nullable
    public LicenseInfoJSON getLicenseInfo() {
        return licenseInfo;
    }

    @XmlTransient
    public void setLicenseKey(@Nullable final String licenseKey) {
        this.licenseKey = licenseKey;
    }

    @XmlTransient
    public void setLicenseName(@Nullable final String licenseName) {
        this.licenseName = licenseName;
    }

    @XmlTransient
    public void setService(@Nullable final ServiceJSON service) {
        this.service = service;
    }

    @XmlTransient
    public void setUsers(@Nullable final Iterable<UserJSON> users) {
        // setUsers(null) leaves an empty list rather than null, so toString then shows "users":
        // [].
        this.users = new ArrayList<UserJSON>();
        if (users != null) {
            for (UserJSON it : users) {
                this.users.add(it);
            }
        }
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

    @XmlTransient
    public void setLicenseInfo(@Nullable final LicenseInfoJSON licenseInfo) {
        this.licenseInfo = licenseInfo;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Keeps the parent's brace wrapping; the appendFields call dispatches to this class's version,
     * which writes the parent's pairs first.
     */
    @Override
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
    @Override
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        // This call has to come first. The parent's pairs are written before these, and its return
        // value tells whether licenseKey needs a leading separator. If the parent wrote anything,
        // the flag comes back false, and a licenseName of "Team" is then written as ,
        // "licenseName": "Team".
        firstProperty = super.appendFields(builder, firstProperty);
        if (licenseKey != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("licenseKey").append("\": ");
            builder.append('"').append(licenseKey).append('"');
        }
        if (licenseName != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("licenseName").append("\": ");
            builder.append('"').append(licenseName).append('"');
        }
        if (service != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("service").append("\": ");
            // Nested objects write their own braces through their append.
            service.append(builder);
        }
        if (users != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("users").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (UserJSON v : users) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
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
        if (licenseInfo != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("licenseInfo").append("\": ");
            licenseInfo.append(builder);
        }
        // Returns the combined flag, which is true only if neither the parent nor this class wrote
        // a pair.
        return firstProperty;
    }

    /**
     * Equality is by id against any LicenseSettings. Without an id, an object equals only itself.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LicenseSettings)) {
            return false;
        }
        final LicenseSettings that = (LicenseSettings) o;
        // The other object may be any LicenseSettings, so this DTO can equal a model object with
        // the same id. A null id on this side makes the result false unless both references are
        // the same object.
        return getId() != null && getId().equals(that.getId());
    }

    @Override
    public int hashCode() {
        // Using the identity hash when there is no id keeps hashCode in line with equals. With an
        // id, changing it while the object sits in a hash-based collection leaves it filed under
        // the old hash.
        if (getId() == null) {
            return System.identityHashCode(this);
        }
        return getId().hashCode();
    }

    /**
     * Returns the argument itself when it already is a LicenseJSON, otherwise a copy.
     */
    @NotNull
    public static LicenseJSON wrap(@NotNull final LicenseSettings that) {
        if (that instanceof LicenseJSON) {
            // Returns the same instance, so no copy is made and its lists and nested objects are
            // shared with the argument.
            return (LicenseJSON) that;
        }
        return new LicenseJSON(that);
    }
}
