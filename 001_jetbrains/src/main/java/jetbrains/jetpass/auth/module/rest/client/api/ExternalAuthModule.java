package jetbrains.jetpass.auth.module.rest.client.api;

import jetbrains.jetpass.api.authority.module.AuthModule;

/**
 * An auth module backed by an outside server; timeouts apply to the calls to that server.
 */
public interface ExternalAuthModule extends AuthModule {

    String getServerUrl();

    /**
     * Boxed Integers with no unit stated; null is possible.
     */
    Integer getConnectionTimeout();

    Integer getReadTimeout();

    Boolean isAllowedCreateNewUsers();
}
