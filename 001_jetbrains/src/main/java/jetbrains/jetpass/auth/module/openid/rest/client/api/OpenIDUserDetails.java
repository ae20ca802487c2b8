/*
 * What the OpenID module knows of a user: identifier, full name and avatar.
 */
package jetbrains.jetpass.auth.module.openid.rest.client.api;

import jetbrains.jetpass.api.authority.details.UserDetails;

public interface OpenIDUserDetails extends UserDetails {

    String getIdentifier();

    String getFullName();

    String getAvatar();
}
