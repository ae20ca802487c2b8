/*
 * Plain basic authentication: it returns the credentials it was given, which may be null, and
 * leaves the request's auth scheme untouched.
 */
package com.jetbrains.teamcity.ring.auth.http;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.HttpMethod;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BasicHttpAuthenticator implements HttpAuthenticator {
    @Nullable private final Credentials myCredentials;

    public BasicHttpAuthenticator(@Nullable final Credentials credentials) {
        myCredentials = credentials;
    }

    @Override
    public boolean isBasicAuth() {
        // Always true, since this authenticator uses basic auth rather than setting its own
        // scheme.
        return true;
    }

    @Override
    public void applyAuthScheme(@NotNull final HttpMethod httpMethod) {
        //nothing to do here
    }

    @Nullable
    @Override
    public Credentials getCredentials() {
        return myCredentials;
    }
}
