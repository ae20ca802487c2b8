package jetbrains.jetpass.api.authority.auth;

import java.util.Calendar;

import jetbrains.jetpass.api.Service;
import jetbrains.jetpass.api.authority.User;

/**
 * Services a user allowed a client service to access on their behalf, until expiry.
 */
public interface ApprovedScope {
    String getId();

    Service getClient();

    /**
     * The services granted, each a Service rather than an id string.
     */
    Iterable<? extends Service> getScope();

    User getUser();

    Calendar getExpiresOn();
}
