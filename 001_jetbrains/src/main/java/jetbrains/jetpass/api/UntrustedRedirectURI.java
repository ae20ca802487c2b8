package jetbrains.jetpass.api;

import java.util.Calendar;

/**
 * A redirect URI a service tried to use without it being trusted, with where and when it was tried.
 */
public interface UntrustedRedirectURI {
    String getRedirectURI();

    String getTriedFrom();

    /**
     * Calendar keeps the time zone of the attempt along with the instant.
     */
    Calendar getTriedAt();
}
