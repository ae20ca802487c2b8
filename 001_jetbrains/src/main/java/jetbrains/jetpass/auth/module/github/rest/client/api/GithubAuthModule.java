/*
 * Contract for an external OAuth2 module that also exposes a scope string.
 */
package jetbrains.jetpass.auth.module.github.rest.client.api;

import jetbrains.jetpass.auth.module.rest.client.api.ExternalOAuth2Module;

public interface GithubAuthModule extends ExternalOAuth2Module {

    String getScope();

}
