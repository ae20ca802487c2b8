/*
 * Exposes a service's registration through getters alone: its URLs and redirect URIs, trust flags,
 * secret, resources, permissions, default roles, licensing and APIs, on top of the name, ids and
 * roles it gets through AuthorityHolder.
 */
package jetbrains.jetpass.api;

import java.util.Calendar;

import jetbrains.jetpass.api.authority.AuthorityHolder;
import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.api.security.Permission;
import jetbrains.jetpass.api.security.Resource;
import jetbrains.jetpass.api.security.Role;
import jetbrains.jetpass.api.settings.LicenseSettings;

/**
 * An application registered with the accounts server; it holds roles like users and groups do.
 */
public interface Service extends AuthorityHolder {
    String getKey();

    String getHomeUrl();

    Iterable<String> getBaseUrls();

    String getUserUriPattern();

    String getGroupUriPattern();

    Iterable<String> getRedirectUris();

    /**
     * Redirect URIs the service tried to use without being trusted, kept apart from the list
     * above.
     */
    Iterable<? extends UntrustedRedirectURI> getUntrustedRedirectUris();

    String getApplicationName();

    String getVendor();

    Calendar getReleaseDate();

    String getVersion();

    String getIconUrl();

    @Deprecated
    Boolean isVerified();

    /**
     * Boolean wrapper, so check for null before unboxing.
     */
    Boolean isTrusted();

    String getSecret();

    Iterable<? extends Resource> getResources();

    Iterable<? extends Permission> getPermissions();

    Iterable<? extends Role> getDefaultRoles();

    Iterable<? extends UserGroup> getHeaderVisibleGroups();

    LicenseSettings getLicenseSettings();

    Iterable<? extends ServiceAPI> getApis();
}
