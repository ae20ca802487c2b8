/*
 * Checks a login and password against Hub using the OAuth2 resource owner password flow, acting as
 * a JAAS login module. initialize must run first: it stores the subject, the callback handler and
 * the options, and builds the name and password callbacks. login fills those callbacks and
 * requests an access token with the service id and secret from the "ringSettings" option. It then
 * verifies the token and adds a principal built from the token's user id to the subject. Because
 * the subject is filled inside login, commit, abort and logout only return true.
 */
package com.jetbrains.teamcity.ring.auth;

import com.intellij.hub.auth.InvalidTokenDataException;
import com.intellij.hub.auth.OAuthException;
import com.intellij.hub.auth.oauth2.error.VerifyTokenErrorCode;
import com.intellij.hub.auth.oauth2.token.AccessToken;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.teamcity.ring.RingConstants;
import com.jetbrains.teamcity.ring.RingId;
import com.jetbrains.teamcity.ring.RingSettingsEx;

import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import jetbrains.buildServer.serverSide.auth.TeamCityFailedLoginException;
import jetbrains.buildServer.serverSide.auth.TeamCityLoginException;
import jetbrains.jetpass.client.oauth2.token.OAuth2ResourceOwnerFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RingLoginModule implements LoginModule {

    @NotNull
    private static final Logger LOG = RingConstants.AUTH_LOG;

    private Subject mySubject;
    private CallbackHandler myCallbackHandler;
    /**
     * Read by login for the "ringSettings" and "serverPrincipalCreator" entries, and passed whole
     * to the principal creator.
     */
    private Map<String, ?> myOptions;
    private NameCallback myNameCallback;
    private PasswordCallback myPasswordCallback;

    @Override
    public void initialize(Subject subject, CallbackHandler callbackHandler, Map<String, ?> sharedState, Map<String, ?> options) {
        myCallbackHandler = callbackHandler;
        myOptions = options;
        myNameCallback = new NameCallback("login:");
        myPasswordCallback = new PasswordCallback("password:", false);
        mySubject = subject;
    }

    @Override
    public boolean login() throws LoginException {
        try {
            // Any Throwable from the handler, Errors included, is wrapped in
            // TeamCityLoginException before Hub is contacted.
            myCallbackHandler.handle(new Callback[]{myNameCallback, myPasswordCallback});
        } catch (Throwable t) {
            throw new TeamCityLoginException(t);
        }
        String login = myNameCallback.getName();
        String password = new String(myPasswordCallback.getPassword());

        try {
            // A null map or a missing entry throws RuntimeException, which the last catch branch
            // reports as an unexpected Hub login error.
            RingSettingsEx ringSettings = extractRequiredOption("ringSettings", myOptions);

            // The service id is used both as the OAuth client id and as the requested scope.
            final OAuth2ResourceOwnerFlow.Builder resourceOwnerFlowBuilder = ringSettings.getHubClient().getOAuthClient().resourceOwnerFlow()
              .clientId(ringSettings.getServiceId().getId())
              .clientSecret(ringSettings.getServiceSecret())
              .username(login)
              .password(password)
              .scope(ringSettings.getServiceId().getId());
            final AccessToken accessToken = resourceOwnerFlowBuilder.build().getToken();
            ringSettings.getRequestValidator().verify(accessToken);
            RingId userRingId = RingId.createFrom(accessToken.getUser());
            // A token whose user cannot be turned into a RingId is treated as malformed.
            if (userRingId == null)
                throw new InvalidTokenDataException(VerifyTokenErrorCode.TOKEN_MALFORMED, "User id is null");
            ServerPrincipalCreator serverPrincipalCreator = extractRequiredOption("serverPrincipalCreator", myOptions);
            // getServerPrincipal returns a pair, and only its first element becomes the subject's
            // principal.
            mySubject.getPrincipals().add(serverPrincipalCreator.getServerPrincipal(myOptions, userRingId).getFirst());
            return true;
        } catch (OAuthException e) {
            // "invalid_grant" is the OAuth2 error for rejected owner credentials, so it is logged
            // at info with details only at debug; other OAuth errors are logged as warnings.
            if ("invalid_grant".equals(e.getOAuthError().getError())) {
                LOG.info("Authentication in Hub failed: invalid login/password");
                LOG.debug("", e);
            } else {
                LOG.warnAndDebugDetails("Authentication in Hub failed", e);
            }

            // Both OAuth cases end in the same TeamCityFailedLoginException, which carries no
            // cause.
            throw new TeamCityFailedLoginException();
        } catch (RuntimeException e) {
            String message = "Unexpected error during Hub login: " + e.getMessage();
            LOG.warnAndDebugDetails(message, e);
            throw new TeamCityLoginException(null, message, e);
        }
    }

    @Override
    public boolean commit() {
        // The principal was already added in login, so there is nothing to commit.
        return true;
    }

    @Override
    public boolean abort() {
        return true;
    }

    @Override
    public boolean logout() {
        return true;
    }

    /**
     * The cast is unchecked, so a value of the wrong type fails at the caller's assignment. For
     * example, a non-RingSettingsEx under "ringSettings" throws ClassCastException inside login's
     * try, where the RuntimeException branch reports it.
     */
    @NotNull
    private static <T> T extractRequiredOption(@NotNull final String name,
                                               @Nullable Map<String, ?> options) {
        if (options == null) {
            throw new RuntimeException("Options are not set");
        }
        T option = (T) options.get(name);
        // A key that is present but maps to null is rejected the same way as an absent key.
        if (option == null) {
            throw new RuntimeException(name + " option not found");
        }
        //noinspection ConstantConditions
        return option;
    }
}
