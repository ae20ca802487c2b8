/*
 * Read-only contract for core auth module settings on top of AuthModule; the values are boxed, so
 * each may be null.
 */
package jetbrains.jetpass.auth.module.core.rest.client.api;

import jetbrains.jetpass.api.authority.module.AuthModule;

public interface CoreAuthModule extends AuthModule {

    Boolean isRegistrationEnabled();

    Boolean isPasswordRestoreEnabled();

    Boolean isCaptchaEnabled();

    String getCaptchaPublicKey();

    String getCaptchaPrivateKey();

    Integer getPasswordStrengthPolicy();

}
