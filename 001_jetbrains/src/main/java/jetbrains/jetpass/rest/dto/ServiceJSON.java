/*
 * Holds the settings of one registered service: key, URLs, redirect lists, vendor details, flags,
 * secret and linked security objects. JAXB binds them as fields, and Jackson tags them with type
 * name "service". The copy constructor fills the superclass's properties from any Service first
 * and then its own, and wrap avoids that copy when the instance already is a ServiceJSON. The
 * string form chains appendFields onto the superclass's output, prints only non-null fields and
 * masks the secret. equals and hashCode both rest on the id, so instances behave as identity
 * objects until an id is set.
 */
package jetbrains.jetpass.rest.dto;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.Alias;
import jetbrains.jetpass.api.Service;
import jetbrains.jetpass.api.ServiceAPI;
import jetbrains.jetpass.api.UntrustedRedirectURI;
import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.api.security.Permission;
import jetbrains.jetpass.api.security.ProjectRole;
import jetbrains.jetpass.api.security.Resource;
import jetbrains.jetpass.api.security.Role;
import jetbrains.jetpass.api.security.SpaceRole;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * REST view of a service registered in the accounts server. A JSON payload without a "type"
 * property is still read as this class because of defaultImpl.
 */
@XmlRootElement(name = "service")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = ServiceJSON.class)
@JsonTypeName("service")
public class ServiceJSON extends AuthorityHolderJSON implements Service {
    @XmlElement(name = "key")
    private String key;
    @XmlElement(name = "homeUrl")
    private String homeUrl;
    /**
     * The list fields are null until assigned; after any setter call they are non-null, possibly
     * empty, and appendFields prints an empty one as [] but skips a null one.
     */
    @XmlElement(name = "baseUrls")
    private List<String> baseUrls;
    @XmlElement(name = "userUriPattern")
    private String userUriPattern;
    @XmlElement(name = "groupUriPattern")
    private String groupUriPattern;
    @XmlElement(name = "redirectUris")
    private List<String> redirectUris;
    @XmlElement(name = "applicationName")
    private String applicationName;
    @XmlElement(name = "vendor")
    private String vendor;
    /**
     * In the string form this prints unquoted through Calendar's own toString, not as a formatted
     * date.
     */
    @XmlElement(name = "releaseDate")
    private Calendar releaseDate;
    @XmlElement(name = "version")
    private String version;
    @XmlElement(name = "iconUrl")
    private String iconUrl;
    /**
     * Boxed so that an unknown value can stay null and be left out of the string form, separate
     * from an explicit false.
     */
    @XmlElement(name = "verified")
    private Boolean verified;
    @XmlElement(name = "trusted")
    private Boolean trusted;
    /**
     * Kept as given and returned by getSecret, but appendFields writes "***" in its place, so
     * toString never shows the value.
     */
    @XmlElement(name = "secret")
    private String secret;
    /**
     * The copy constructor fills this list with full copies, unlike the id-only references it puts
     * in resources through licenseSettings.
     */
    @XmlElement(name = "untrustedRedirectUris")
    private List<UntrustedRedirectURIJSON> untrustedRedirectUris;
    /**
     * From the copy constructor this list holds new ResourceJSON objects on which only the id was
     * set.
     */
    @XmlElement(name = "resources")
    private List<ResourceJSON> resources;
    @XmlElement(name = "permissions")
    private List<PermissionJSON> permissions;
    @XmlElement(name = "defaultRoles")
    private List<RoleJSON> defaultRoles;
    @XmlElement(name = "headerVisibleGroups")
    private List<UserGroupJSON> headerVisibleGroups;
    @XmlElement(name = "licenseSettings")
    private LicenseJSON licenseSettings;
    /**
     * Filled with full ServiceAPIJSON copies by the copy constructor, not id-only references.
     */
    @XmlElement(name = "apis")
    private List<ServiceAPIJSON> apis;

    /**
     * Leaves every field null; JAXB needs a no-argument constructor to create the instance that it
     * then fills field by field.
     */
    public ServiceJSON() {
    }

    /**
     * Aliases, roles, untrusted redirect URIs and APIs are copied in full; resources, permissions,
     * default roles, header groups and the licence settings become id-only references.
     */
    public ServiceJSON(@NotNull final Service that) {
        // The superclass's properties come first; id, alias ids and name are passed through as
        // they are, with no null check.
        setId(that.getId());
        setAliasIds(that.getAliasIds());
        // Each list is converted only when the source returns non-null, so a missing list stays
        // null and is left out of the string form instead of printing as [].
        if (that.getAliases() != null) {
            List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
            for (Alias it : that.getAliases()) {
                aggregated.add(new AliasJSON(it));
            }
            setAliases(aggregated);
        }
        setName(that.getName());
        if (that.getRoles() != null) {
            List<SpaceRoleJSON> aggregated = new ArrayList<SpaceRoleJSON>();
            for (SpaceRole it : that.getRoles()) {
                aggregated.add(new SpaceRoleJSON(it));
            }
            setRoles(aggregated);
        }
        if (that.getProjectRoles() != null) {
            List<ProjectRoleJSON> aggregated = new ArrayList<ProjectRoleJSON>();
            for (ProjectRole it : that.getProjectRoles()) {
                aggregated.add(new ProjectRoleJSON(it));
            }
            setProjectRoles(aggregated);
        }
        // Transitive project roles are copied separately from direct ones, each entry through its
        // own ProjectRoleJSON copy constructor.
        if (that.getTransitiveProjectRoles() != null) {
            List<ProjectRoleJSON> aggregated = new ArrayList<ProjectRoleJSON>();
            for (ProjectRole it : that.getTransitiveProjectRoles()) {
                aggregated.add(new ProjectRoleJSON(it));
            }
            setTransitiveProjectRoles(aggregated);
        }
        // Scalar values, null included, are assigned directly; the release date is the source's
        // own Calendar instance, not a clone, so changing one changes the other.
        setKey(that.getKey());
        setHomeUrl(that.getHomeUrl());
        if (that.getBaseUrls() != null) {
            setBaseUrls(that.getBaseUrls());
        }
        setUserUriPattern(that.getUserUriPattern());
        setGroupUriPattern(that.getGroupUriPattern());
        if (that.getRedirectUris() != null) {
            setRedirectUris(that.getRedirectUris());
        }
        setApplicationName(that.getApplicationName());
        setVendor(that.getVendor());
        setReleaseDate(that.getReleaseDate());
        setVersion(that.getVersion());
        setIconUrl(that.getIconUrl());
        // Both flags are boxed and may be null; the deprecated verified flag is still copied.
        setVerified(that.isVerified());
        setTrusted(that.isTrusted());
        // The secret travels with the copy, so getSecret on the result returns it even though
        // toString masks it.
        setSecret(that.getSecret());
        if (that.getUntrustedRedirectUris() != null) {
            List<UntrustedRedirectURIJSON> aggregated = new ArrayList<UntrustedRedirectURIJSON>();
            for (UntrustedRedirectURI it : that.getUntrustedRedirectUris()) {
                aggregated.add(new UntrustedRedirectURIJSON(it));
            }
            setUntrustedRedirectUris(aggregated);
        }
        if (that.getResources() != null) {
            // Example: a source whose getResources yields ids r1 then r2 produces two new
            // ResourceJSON objects in that order, on each of which only setId was called.
            List<ResourceJSON> references = new ArrayList<ResourceJSON>();
            for (Resource it : that.getResources()) {
                ResourceJSON ref = new ResourceJSON();
                ref.setId(it.getId());
                references.add(ref);
            }
            setResources(references);
        }
        if (that.getPermissions() != null) {
            List<PermissionJSON> references = new ArrayList<PermissionJSON>();
            for (Permission it : that.getPermissions()) {
                PermissionJSON ref = new PermissionJSON();
                ref.setId(it.getId());
                references.add(ref);
            }
            setPermissions(references);
        }
        if (that.getDefaultRoles() != null) {
            List<RoleJSON> references = new ArrayList<RoleJSON>();
            for (Role it : that.getDefaultRoles()) {
                RoleJSON ref = new RoleJSON();
                ref.setId(it.getId());
                references.add(ref);
            }
            setDefaultRoles(references);
        }
        // Header-visible groups follow the same pattern: each UserGroup becomes a new
        // UserGroupJSON with only its id.
        if (that.getHeaderVisibleGroups() != null) {
            List<UserGroupJSON> references = new ArrayList<UserGroupJSON>();
            for (UserGroup it : that.getHeaderVisibleGroups()) {
                UserGroupJSON ref = new UserGroupJSON();
                ref.setId(it.getId());
                references.add(ref);
            }
            setHeaderVisibleGroups(references);
        }
        if (that.getLicenseSettings() != null) {
            // The licence settings become a new LicenseJSON that carries only the source's licence
            // id.
            LicenseJSON ref = new LicenseJSON();
            ref.setId(that.getLicenseSettings().getId());
            setLicenseSettings(ref);
        }
        if (that.getApis() != null) {
            List<ServiceAPIJSON> aggregated = new ArrayList<ServiceAPIJSON>();
            for (ServiceAPI it : that.getApis()) {
                aggregated.add(new ServiceAPIJSON(it));
            }
            setApis(aggregated);
        }
    }

    @Override
    @Nullable
    public String getKey() {
        return key;
    }

    @Override
    @Nullable
    public String getHomeUrl() {
        return homeUrl;
    }

    @Override
    @Nullable
    public Iterable<String> getBaseUrls() {
        // List getters return the stored ArrayList itself, typed as Iterable, not a copy.
        return baseUrls;
    }

    @Override
    @Nullable
    public String getUserUriPattern() {
        return userUriPattern;
    }

    @Override
    @Nullable
    public String getGroupUriPattern() {
        return groupUriPattern;
    }

    @Override
    @Nullable
    public Iterable<String> getRedirectUris() {
        return redirectUris;
    }

    @Override
    @Nullable
    public String getApplicationName() {
        return applicationName;
    }

    @Override
    @Nullable
    public String getVendor() {
        return vendor;
    }

    @Override
    @Nullable
    public Calendar getReleaseDate() {
        return releaseDate;
    }

    @Override
    @Nullable
    public String getVersion() {
        return version;
    }

    @Override
    @Nullable
    public String getIconUrl() {
        return iconUrl;
    }

    @Deprecated
    @Override
    @Nullable
    public Boolean isVerified() {
        // Deprecated, yet still copied by the constructor and printed by appendFields when
        // non-null.
        return verified;
    }

    @Override
    @Nullable
    public Boolean isTrusted() {
        return trusted;
    }

    @Override
    @Nullable
    public String getSecret() {
        return secret;
    }

    @Override
    @Nullable
    public Iterable<UntrustedRedirectURIJSON> getUntrustedRedirectUris() {
        return untrustedRedirectUris;
    }

    @Override
    @Nullable
    public Iterable<ResourceJSON> getResources() {
        return resources;
    }

    @Override
    @Nullable
    public Iterable<PermissionJSON> getPermissions() {
        return permissions;
    }

    @Override
    @Nullable
    public Iterable<RoleJSON> getDefaultRoles() {
        return defaultRoles;
    }

    @Override
    @Nullable
    public Iterable<UserGroupJSON> getHeaderVisibleGroups() {
        return headerVisibleGroups;
    }

    @Override
    @Nullable
    public LicenseJSON getLicenseSettings() {
        return licenseSettings;
    }

    @Override
    @Nullable
    public Iterable<ServiceAPIJSON> getApis() {
        return apis;
    }

    /**
     * XmlTransient keeps JAXB from treating these methods as properties; JAXB binds the annotated
     * fields instead.
     */
    @XmlTransient
    public void setKey(@Nullable final String key) {
        this.key = key;
    }

    @XmlTransient
    public void setHomeUrl(@Nullable final String homeUrl) {
        this.homeUrl = homeUrl;
    }

    @XmlTransient
    public void setBaseUrls(@Nullable final Iterable<String> baseUrls) {
        // Copies the given Iterable into a new ArrayList on every call; a null argument stores an
        // empty list, so getBaseUrls returns non-null after any call.
        this.baseUrls = new ArrayList<String>();
        if (baseUrls != null) {
            for (String it : baseUrls) {
                this.baseUrls.add(it);
            }
        }
    }

    @XmlTransient
    public void setUserUriPattern(@Nullable final String userUriPattern) {
        this.userUriPattern = userUriPattern;
    }

    @XmlTransient
    public void setGroupUriPattern(@Nullable final String groupUriPattern) {
        this.groupUriPattern = groupUriPattern;
    }

    @XmlTransient
    public void setRedirectUris(@Nullable final Iterable<String> redirectUris) {
        this.redirectUris = new ArrayList<String>();
        if (redirectUris != null) {
            for (String it : redirectUris) {
                this.redirectUris.add(it);
            }
        }
    }

    @XmlTransient
    public void setApplicationName(@Nullable final String applicationName) {
        this.applicationName = applicationName;
    }

    @XmlTransient
    public void setVendor(@Nullable final String vendor) {
        this.vendor = vendor;
    }

    @XmlTransient
    public void setReleaseDate(@Nullable final Calendar releaseDate) {
        this.releaseDate = releaseDate;
    }

    @XmlTransient
    public void setVersion(@Nullable final String version) {
        this.version = version;
    }

    @XmlTransient
    public void setIconUrl(@Nullable final String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Deprecated
    @XmlTransient
    public void setVerified(@Nullable final Boolean verified) {
        this.verified = verified;
    }

    @XmlTransient
    public void setTrusted(@Nullable final Boolean trusted) {
        this.trusted = trusted;
    }

    @XmlTransient
    public void setSecret(@Nullable final String secret) {
        this.secret = secret;
    }

    @XmlTransient
    public void setUntrustedRedirectUris(@Nullable final Iterable<UntrustedRedirectURIJSON> untrustedRedirectUris) {
        // The list is new, but its elements are the caller's instances, so a later change to one
        // of them is visible here too.
        this.untrustedRedirectUris = new ArrayList<UntrustedRedirectURIJSON>();
        if (untrustedRedirectUris != null) {
            for (UntrustedRedirectURIJSON it : untrustedRedirectUris) {
                this.untrustedRedirectUris.add(it);
            }
        }
    }

    @XmlTransient
    public void setResources(@Nullable final Iterable<ResourceJSON> resources) {
        this.resources = new ArrayList<ResourceJSON>();
        if (resources != null) {
            for (ResourceJSON it : resources) {
                this.resources.add(it);
            }
        }
    }

    @XmlTransient
    public void setPermissions(@Nullable final Iterable<PermissionJSON> permissions) {
        this.permissions = new ArrayList<PermissionJSON>();
        if (permissions != null) {
            for (PermissionJSON it : permissions) {
                this.permissions.add(it);
            }
        }
    }

    @XmlTransient
    public void setDefaultRoles(@Nullable final Iterable<RoleJSON> defaultRoles) {
        this.defaultRoles = new ArrayList<RoleJSON>();
        if (defaultRoles != null) {
            for (RoleJSON it : defaultRoles) {
                this.defaultRoles.add(it);
            }
        }
    }

    @XmlTransient
    public void setHeaderVisibleGroups(@Nullable final Iterable<UserGroupJSON> headerVisibleGroups) {
        this.headerVisibleGroups = new ArrayList<UserGroupJSON>();
        if (headerVisibleGroups != null) {
            for (UserGroupJSON it : headerVisibleGroups) {
                this.headerVisibleGroups.add(it);
            }
        }
    }

    @XmlTransient
    public void setLicenseSettings(@Nullable final LicenseJSON licenseSettings) {
        // Stores the given object itself; unlike the list setters nothing is copied, and null
        // clears the field.
        this.licenseSettings = licenseSettings;
    }

    @XmlTransient
    public void setApis(@Nullable final Iterable<ServiceAPIJSON> apis) {
        this.apis = new ArrayList<ServiceAPIJSON>();
        if (apis != null) {
            for (ServiceAPIJSON it : apis) {
                this.apis.add(it);
            }
        }
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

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
        // The superclass's properties come first, and its return value decides whether key gets a
        // leading comma. Example: if the superclass wrote nothing and only key k1 and trusted true
        // are set here, this adds "key": "k1", "trusted": true and returns false.
        firstProperty = super.appendFields(builder, firstProperty);
        if (key != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("key").append("\": ");
            builder.append('"').append(key).append('"');
        }
        if (homeUrl != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("homeUrl").append("\": ");
            builder.append('"').append(homeUrl).append('"');
        }
        if (baseUrls != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("baseUrls").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (String v : baseUrls) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                builder.append('"').append(v).append('"');
            }
            builder.append(']');
        }
        if (userUriPattern != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("userUriPattern").append("\": ");
            builder.append('"').append(userUriPattern).append('"');
        }
        if (groupUriPattern != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("groupUriPattern").append("\": ");
            builder.append('"').append(groupUriPattern).append('"');
        }
        if (redirectUris != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("redirectUris").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (String v : redirectUris) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                builder.append('"').append(v).append('"');
            }
            builder.append(']');
        }
        if (applicationName != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("applicationName").append("\": ");
            builder.append('"').append(applicationName).append('"');
        }
        if (vendor != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("vendor").append("\": ");
            builder.append('"').append(vendor).append('"');
        }
        if (releaseDate != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("releaseDate").append("\": ");
            // Appended through Calendar's own text form and unquoted, unlike the string fields
            // around it.
            builder.append(releaseDate);
        }
        if (version != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("version").append("\": ");
            builder.append('"').append(version).append('"');
        }
        if (iconUrl != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("iconUrl").append("\": ");
            builder.append('"').append(iconUrl).append('"');
        }
        if (verified != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("verified").append("\": ");
            // Boolean values print unquoted as true or false.
            builder.append(verified);
        }
        if (trusted != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("trusted").append("\": ");
            builder.append(trusted);
        }
        if (secret != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("secret").append("\": ");
            // A non-null secret is always shown as "***", and an unset one is omitted, so the
            // output reveals only whether a secret exists.
            builder.append('"').append("***").append('"');
        }
        if (untrustedRedirectUris != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("untrustedRedirectUris").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (UntrustedRedirectURIJSON v : untrustedRedirectUris) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                // Nested objects write themselves into the same builder; this loop adds only
                // brackets and separators.
                v.append(builder);
            }
            builder.append(']');
        }
        if (resources != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("resources").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (ResourceJSON v : resources) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        if (permissions != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("permissions").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (PermissionJSON v : permissions) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        if (defaultRoles != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("defaultRoles").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (RoleJSON v : defaultRoles) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        if (headerVisibleGroups != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("headerVisibleGroups").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (UserGroupJSON v : headerVisibleGroups) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        if (licenseSettings != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("licenseSettings").append("\": ");
            // A single object, so it writes itself directly with no surrounding brackets.
            licenseSettings.append(builder);
        }
        if (apis != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("apis").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (ServiceAPIJSON v : apis) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        // Returns false once this class or the superclass has written any field, which tells a
        // subclass to put a comma before its first field.
        return firstProperty;
    }

    /**
     * Equality is by id against any Service. Without an id, an object equals only itself.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Accepts any Service, not only ServiceJSON, so a ServiceJSON equals another Service
        // implementation that has the same id. Example: two objects with id s1 are equal, while
        // two distinct objects with null ids are not.
        if (!(o instanceof Service)) {
            return false;
        }
        final Service that = (Service) o;
        return getId() != null && getId().equals(that.getId());
    }

    @Override
    public int hashCode() {
        // Uses the identity hash when there is no id, which matches equals holding only for the
        // same reference then. Setting the id after the object is stored in a hash-based
        // collection changes its hash, so that collection would no longer find it.
        if (getId() == null) {
            return System.identityHashCode(this);
        }
        return getId().hashCode();
    }

    /**
     * Returns the argument itself when it already is a ServiceJSON, otherwise a copy.
     */
    @NotNull
    public static ServiceJSON wrap(@NotNull final Service that) {
        if (that instanceof ServiceJSON) {
            // The same instance comes back, so setters on the result change the caller's object;
            // any other Service is copied through the copy constructor.
            return (ServiceJSON) that;
        }
        return new ServiceJSON(that);
    }
}
