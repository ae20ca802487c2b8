package jetbrains.jetpass.auth.module.openid.rest.client.api;

import jetbrains.jetpass.auth.module.rest.client.api.ExternalAuthModule;

/**
 * The schemas name the attributes the user's name, e-mail and avatar are read from.
 */
public interface OpenIDAuthModule extends ExternalAuthModule {

    /**
     * Each schema is a string naming the attribute that value is read from.
     */
    String getEmailSchema();

    String getFirstNameSchema();

    String getLastNameSchema();

    String getFullNameSchema();

    String getAvatarSchema();

    String getUrlPattern();

    String getIconUrl();
}
