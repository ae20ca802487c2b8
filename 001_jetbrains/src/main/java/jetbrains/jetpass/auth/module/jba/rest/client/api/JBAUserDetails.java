/*
 * What the JBA module knows of a user, plus a password-change URL.
 */
package jetbrains.jetpass.auth.module.jba.rest.client.api;

import jetbrains.jetpass.api.authority.details.UserDetails;

public interface JBAUserDetails extends UserDetails {

    String getLogin();

    String getFullName();

    String getChangePasswordUrl();
}
