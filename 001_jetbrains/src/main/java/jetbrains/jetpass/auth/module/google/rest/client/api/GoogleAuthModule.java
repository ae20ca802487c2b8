/*
 * Google sign-in module; one setting limits the domain of new users.
 */
package jetbrains.jetpass.auth.module.google.rest.client.api;

import jetbrains.jetpass.auth.module.rest.client.api.ExternalOAuth2Module;

public interface GoogleAuthModule extends ExternalOAuth2Module {

    String getNewUserRestrictDomain();
}
