/*
 * An e-mail contact of a user, with its verified flag.
 */
package jetbrains.jetpass.api.authority.profile;

public interface EmailContact extends Contact {
    String getEmail();
}
