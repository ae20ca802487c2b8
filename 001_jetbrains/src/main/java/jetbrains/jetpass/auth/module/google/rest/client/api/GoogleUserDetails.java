/*
 * What the Google auth module knows of a user: identifier, full name and avatar.
 */
package jetbrains.jetpass.auth.module.google.rest.client.api;

import jetbrains.jetpass.api.authority.details.UserDetails;

public interface GoogleUserDetails extends UserDetails {

    String getIdentifier();

    String getFullName();

    String getAvatar();
}
