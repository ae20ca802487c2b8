/*
 * Token-based authentication for Hub: it places the shared Bearer scheme on a request's host auth
 * state and supplies Hub token credentials, never basic auth.
 */
package com.jetbrains.teamcity.ring.auth.http;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.HttpMethod;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RingHttpAuthenticator implements HttpAuthenticator {
    @NotNull private final RingTokenCredentials myCredentials;

    public RingHttpAuthenticator(@NotNull final RingTokenCredentials credentials) {
        myCredentials = credentials;
    }

    @Override
    public boolean isBasicAuth() {
        return false;
    }

    @Override
    public void applyAuthScheme(@NotNull final HttpMethod httpMethod) {
        // Preset on the method so the token header is sent without waiting for a server challenge.
        httpMethod.getHostAuthState().setAuthScheme(RingTokenAuthScheme.INSTANCE);
    }

    @Nullable
    @Override
    public Credentials getCredentials() {
        return myCredentials;
    }
}
