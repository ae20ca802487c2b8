package jetbrains.jetpass.api.authority.details;

import java.util.Calendar;

import jetbrains.jetpass.api.IdItem;
import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.authority.module.AuthModule;
import jetbrains.jetpass.api.authority.profile.EmailContact;

/**
 * What one auth module knows about a user, with the user's last access through it.
 */
public interface UserDetails extends IdItem {
    EmailContact getEmail();

    /**
     * Both the module and its name are given; getAuthModuleName needs no module object.
     */
    AuthModule getAuthModule();

    String getAuthModuleName();

    User getUser();

    Calendar getLastAccessTime();

    /**
     * Address and user agent of the last access, as plain strings.
     */
    String getLastAccessAddress();

    String getLastAccessUserAgent();
}
