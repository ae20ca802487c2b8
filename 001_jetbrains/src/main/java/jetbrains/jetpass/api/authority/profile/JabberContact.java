/*
 * A Jabber address of a user, with its verified flag.
 */
package jetbrains.jetpass.api.authority.profile;

public interface JabberContact extends Contact {
    String getJabber();
}
