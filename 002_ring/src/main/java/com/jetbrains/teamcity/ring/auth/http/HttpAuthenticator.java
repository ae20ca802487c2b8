/*
 * Describes how an outgoing commons-httpclient request authenticates: by basic auth or by
 * installing a scheme on the method.
 */
package com.jetbrains.teamcity.ring.auth.http;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.HttpMethod;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HttpAuthenticator {
    boolean isBasicAuth();

    void applyAuthScheme(@NotNull final HttpMethod httpMethod);

    @Nullable
    Credentials getCredentials();
}
