/*
 * Groups a user's avatar with one e-mail and one Jabber contact, each carrying its own verified
 * flag.
 */
package jetbrains.jetpass.api.authority;

import jetbrains.jetpass.api.authority.profile.Avatar;
import jetbrains.jetpass.api.authority.profile.EmailContact;
import jetbrains.jetpass.api.authority.profile.JabberContact;

public interface Profile {
    Avatar getAvatar();

    EmailContact getEmail();

    JabberContact getJabber();
}
