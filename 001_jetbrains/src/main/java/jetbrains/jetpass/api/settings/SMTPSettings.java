/*
 * SMTP connection settings: an enabled flag, host, port, protocol, sender, login and password. The
 * nested Protocol enum turns a protocol name into a constant and can add the matching property to
 * a mail Properties object.
 */
package jetbrains.jetpass.api.settings;

import java.util.Properties;

import jetbrains.jetpass.api.ssl.SecuredProvider;

public interface SMTPSettings extends Settings, SecuredProvider {
    Boolean isEnabled();

    String getHost();

    Integer getPort();

    String getProtocol();

    String getFrom();

    String getLogin();

    String getPassword();

    public static enum Protocol {
        SMTP("SMTP", "smtp"),
        SMTPS("SMTP+SSL", "smtps"),
        /**
         * SMTP_TLS has the same value, "smtp", as SMTP; the two differ only in what processProps
         * adds.
         */
        SMTP_TLS("SMTP+TLS", "smtp");

        private String name;
        private String value;

        private Protocol(String name, String value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Only SMTP_TLS adds a property, putting Boolean true under mail.smtp.starttls.enable. The
         * other protocols leave the properties untouched.
         */
        public void processProps(Properties properties) {
            if (this == SMTP_TLS) {
                properties.put("mail.smtp.starttls.enable", true);
            }
        }

        public String getName() {
            return this.name;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Matches the display name ignoring case, so "smtp+ssl" gives SMTPS. The value is never
         * matched, so "smtps" gives null. Null, empty or unknown names also give null.
         */
        public static Protocol fromName(String name) {
            if (name == null || name.length() <= 0) {
                return null;
            }

            for (Protocol protocol : values()) {
                if (protocol.name.equalsIgnoreCase(name)) {
                    return protocol;
                }
            }
            return null;
        }

    }
}
