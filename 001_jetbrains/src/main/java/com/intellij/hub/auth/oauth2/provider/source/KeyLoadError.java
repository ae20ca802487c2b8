/*
 * Describes a failure to load a signing key as a Hub error with the fixed code "key_load_error", a
 * status code, a user message and a developer message; it carries no URI or field.
 */
package com.intellij.hub.auth.oauth2.provider.source;

import java.net.URI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class KeyLoadError implements com.intellij.hub.core.Error {
    private final int statusCode;
    private final String message;
    private final String devMessage;

    public KeyLoadError(int statusCode, String message, String devMessage) {
        this.statusCode = statusCode;
        this.message = message;
        this.devMessage = devMessage;
    }

    /**
     * Wraps an exception as status 500, taking the message from the exception itself and the
     * developer message from its cause, or null when there is no cause.
     */
    public KeyLoadError(Throwable ex) {
        this(500, ex.getMessage(), ex.getCause() != null ? ex.getCause().getMessage() : null);
    }

    @NotNull
    @Override
    public String getError() {
        return "key_load_error";
    }

    @Override
    public int getStatusCode() {
        return this.statusCode;
    }

    @NotNull
    @Override
    public String getMessage() {
        return message;
    }

    @Nullable
    @Override
    public String getDeveloperMessage() {
        return devMessage;
    }

    @Nullable
    @Override
    public URI getURI() {
        return null;
    }

    @Nullable
    @Override
    public String getField() {
        return null;
    }
}
