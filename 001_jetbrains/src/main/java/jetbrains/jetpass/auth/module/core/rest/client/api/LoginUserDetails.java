package jetbrains.jetpass.auth.module.core.rest.client.api;

import jetbrains.jetpass.api.Service;
import jetbrains.jetpass.api.authority.details.UserDetails;
import jetbrains.jetpass.api.authority.profile.JabberContact;

/**
 * Details of a user of the core module who logs in with a login name.
 */
public interface LoginUserDetails extends UserDetails {

    /**
     * The login name; the other members match EmailUserDetails.
     */
    String getLogin();

    JabberContact getJabber();

    Service getOriginService();

    Boolean isPasswordChangeRequired();

}
