/*
 * A password given as plain text rather than as a hash.
 */
package jetbrains.jetpass.auth.module.core.rest.client.api;

public interface PlainPassword extends Password {

    String getValue();

}
