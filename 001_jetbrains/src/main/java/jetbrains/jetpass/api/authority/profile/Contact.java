/*
 * Base of user contacts; each records whether it was verified.
 */
package jetbrains.jetpass.api.authority.profile;

public interface Contact {
    Boolean isVerified();
}
