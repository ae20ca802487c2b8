/*
 * Settings holding two Integer intervals, one for sessions and one for remember-me.
 */
package jetbrains.jetpass.api.settings;

public interface InternalSettings extends Settings {
    Integer getSessionInterval();

    Integer getRememberMeInterval();
}
