/*
 * Jira login module that adds nothing to the external password module.
 */
package jetbrains.jetpass.auth.module.jira.rest.client.api;

import jetbrains.jetpass.auth.module.rest.client.api.ExternalPasswordAuthModule;

public interface JiraAuthModule extends ExternalPasswordAuthModule {
}
