/*
 * Read-only view of a named token string that belongs to one user, covers a scope of services, and
 * records when it was created and last used.
 */
package jetbrains.jetpass.api.authority.auth;

import java.util.Calendar;

import jetbrains.jetpass.api.Service;
import jetbrains.jetpass.api.authority.User;

public interface PermanentToken {
    String getId();

    String getName();

    String getToken();

    Iterable<? extends Service> getScope();

    User getUser();

    Calendar getCreationTime();

    Calendar getLastAccessTime();
}
