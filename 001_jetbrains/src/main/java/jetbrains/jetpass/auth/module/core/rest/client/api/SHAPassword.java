/*
 * Password that also exposes its value in hashed string form.
 */
package jetbrains.jetpass.auth.module.core.rest.client.api;

public interface SHAPassword extends Password {

    public String getHashedValue();

}
