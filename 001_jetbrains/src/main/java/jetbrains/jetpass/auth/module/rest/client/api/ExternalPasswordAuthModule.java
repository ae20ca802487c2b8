package jetbrains.jetpass.auth.module.rest.client.api;

import jetbrains.jetpass.api.ssl.SecuredProvider;

/**
 * An external module that checks a login and password against its server.
 */
public interface ExternalPasswordAuthModule extends ExternalAuthModule, SecuredProvider {

    /**
     * Boxed Boolean; null is possible besides true and false.
     */
    Boolean isAllowedToSavePassword();

    String getChangePasswordUri();
}
