/*
 * What the GitHub auth module knows of a user: login, full name and avatar.
 */
package jetbrains.jetpass.auth.module.github.rest.client.api;

import jetbrains.jetpass.api.authority.details.UserDetails;

public interface GithubUserDetails extends UserDetails {

    String getLogin();

    String getFullName();

    String getAvatar();
}
