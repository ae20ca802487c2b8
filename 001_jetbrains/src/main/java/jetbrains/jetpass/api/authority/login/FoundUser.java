/*
 * Pairs a matched user with the auth attempts tied to it and a flag for whether it has its own
 * credentials.
 */
package jetbrains.jetpass.api.authority.login;

import jetbrains.jetpass.api.IdItem;
import jetbrains.jetpass.api.authority.User;

public interface FoundUser extends IdItem {
    User getUser();

    Iterable<AuthAttempt> getAttempts();

    Boolean getOwnCredentials();
}
