/*
 * The JBA password module, with a switch for registering new accounts.
 */
package jetbrains.jetpass.auth.module.jba.rest.client.api;

import jetbrains.jetpass.auth.module.rest.client.api.ExternalPasswordAuthModule;

public interface JBAAuthModule extends ExternalPasswordAuthModule {

    Boolean isRegistrationEnabled();
}
