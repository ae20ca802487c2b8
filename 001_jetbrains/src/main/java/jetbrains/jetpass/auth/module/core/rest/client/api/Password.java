/*
 * Base of the password forms; each one also carries an old value.
 */
package jetbrains.jetpass.auth.module.core.rest.client.api;

public interface Password {

    String getOldValue();

}
