/*
 * Implements the GithubAuthModule contract, reusing ExternalOAuth2ModuleImpl for the OAuth2
 * settings and adding a mutable scope string that stays null until setScope is called.
 */
package jetbrains.jetpass.auth.module.github.api.user.details;

import jetbrains.jetpass.auth.module.api.ExternalOAuth2ModuleImpl;
import jetbrains.jetpass.auth.module.github.rest.client.api.GithubAuthModule;

public class GithubAuthModuleImpl extends ExternalOAuth2ModuleImpl implements GithubAuthModule {

    private String myScope;

    @Override
    public String getScope() {
        return myScope;
    }

    public void setScope(String value) {
        this.myScope = value;
    }
}
