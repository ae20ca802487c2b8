/*
 * What the Jira module knows of a user, plus a password-change URL.
 */
package jetbrains.jetpass.auth.module.jira.rest.client.api;

import jetbrains.jetpass.api.authority.details.UserDetails;

public interface JiraUserDetails extends UserDetails {

    String getLogin();

    String getFullName();

    String getChangePasswordUrl();
}
