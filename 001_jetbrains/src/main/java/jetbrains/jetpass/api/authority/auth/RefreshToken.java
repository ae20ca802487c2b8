package jetbrains.jetpass.api.authority.auth;

import java.util.Calendar;

import jetbrains.jetpass.api.Service;
import jetbrains.jetpass.api.authority.User;

/**
 * Read-only view of a refresh token issued to a client service for a user.
 */
public interface RefreshToken {
    String getId();

    /**
     * Client and scope are Services; the token value itself is not exposed.
     */
    Service getClient();

    Iterable<? extends Service> getScope();

    User getUser();

    Calendar getCreationTime();

    Calendar getLastAccessTime();
}
