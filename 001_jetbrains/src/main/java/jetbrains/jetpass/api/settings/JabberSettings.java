/*
 * Settings for connecting and logging in to a Jabber server, with SASL optional.
 */
package jetbrains.jetpass.api.settings;

public interface JabberSettings extends Settings {
    Boolean isEnabled();

    String getHost();

    Integer getPort();

    String getServiceName();

    Boolean isSASLEnabled();

    String getLogin();

    String getPassword();
}
