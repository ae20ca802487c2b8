/*
 * Declares the client ID and secret that an OAuth2 external auth module exposes, plus two
 * deprecated accessors.
 */
package jetbrains.jetpass.auth.module.rest.client.api;

public interface ExternalOAuth2Module extends ExternalAuthModule {

    String getClientId();
    String getClientSecret();

    @Deprecated
    String getRedirectUri();

    @Deprecated
    String getIconUrl();
}
