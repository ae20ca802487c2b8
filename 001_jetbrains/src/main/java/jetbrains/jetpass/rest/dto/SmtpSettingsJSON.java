/*
 * Describes a mail server's settings as a SettingsJSON subtype, copied from any SMTPSettings by
 * the constructor or wrap and written out by toString. The constructor repeats the base class's
 * copy steps itself, then copies the scalar fields as they are and turns the key store into a
 * KeyStoreJSON holding only the id. appendFields lets SettingsJSON write id and aliases first and
 * continues with the flag it returns, so commas fall only between pairs. The stored password never
 * appears in toString output; its slot shows "***".
 */
package jetbrains.jetpass.rest.dto;

import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.Alias;
import jetbrains.jetpass.api.settings.SMTPSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Mail server settings. The id and alias fields live in SettingsJSON. The Jackson type name
 * "smtp" marks this subtype.
 */
@XmlRootElement(name = "smtpSettings")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeName("smtp")
public class SmtpSettingsJSON extends SettingsJSON implements SMTPSettings {
    /**
     * Boxed so that null can mean not given; every null field is left out of toString.
     */
    @XmlElement(name = "enabled")
    private Boolean enabled;
    @XmlElement(name = "host")
    private String host;
    @XmlElement(name = "port")
    private Integer port;
    @XmlElement(name = "protocol")
    private String protocol;
    @XmlElement(name = "from")
    private String from;
    @XmlElement(name = "login")
    private String login;
    /**
     * Kept here as given; only toString hides it.
     */
    @XmlElement(name = "password")
    private String password;
    /**
     * Filled only through its setter or by deserialization; the copy constructor does not touch
     * it.
     */
    @XmlElement(name = "passwordDefined")
    private Boolean passwordDefined;
    @XmlElement(name = "keyStore")
    private KeyStoreJSON keyStore;

    /**
     * Leaves all fields null, as JAXB needs when it creates an instance to fill.
     */
    public SmtpSettingsJSON() {
    }

    /**
     * The key store becomes an id-only reference. passwordDefined is not part of SMTPSettings
     * and stays unset.
     */
    public SmtpSettingsJSON(@NotNull final SMTPSettings that) {
        // The implicit super() has left the base fields null, so these lines set them the same way
        // SettingsJSON's copy constructor does: aliasIds always becomes a list, aliases only when
        // the source has some.
        setId(that.getId());
        setAliasIds(that.getAliasIds());
        if (that.getAliases() != null) {
            List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
            for (Alias it : that.getAliases()) {
                aggregated.add(new AliasJSON(it));
            }
            setAliases(aggregated);
        }
        // Copied as a Boolean, so a null from the source stays null rather than becoming false.
        setEnabled(that.isEnabled());
        setHost(that.getHost());
        setPort(that.getPort());
        setProtocol(that.getProtocol());
        setFrom(that.getFrom());
        setLogin(that.getLogin());
        setPassword(that.getPassword());
        // Only the id crosses over; every other field of the reference keeps what KeyStoreJSON's
        // no-arg constructor gives it.
        if (that.getKeyStore() != null) {
            KeyStoreJSON ref = new KeyStoreJSON();
            ref.setId(that.getKeyStore().getId());
            setKeyStore(ref);
        }
    }

    @Override
    @Nullable
    public Boolean isEnabled() {
        return enabled;
    }

    @Override
    @Nullable
    public String getHost() {
        return host;
    }

    @Override
    @Nullable
    public Integer getPort() {
        return port;
    }

    @Override
    @Nullable
    public String getProtocol() {
        return protocol;
    }

    @Override
    @Nullable
    public String getFrom() {
        return from;
    }

    @Override
    @Nullable
    public String getLogin() {
        return login;
    }

    @Override
    @Nullable
    public String getPassword() {
        return password;
    }

    @Nullable
    public Boolean isPasswordDefined() {
        return passwordDefined;
    }

    @Override
    @Nullable
    public KeyStoreJSON getKeyStore() {
        return keyStore;
    }

    @XmlTransient
    public void setEnabled(@Nullable final Boolean enabled) {
        this.enabled = enabled;
    }

    @XmlTransient
    public void setHost(@Nullable final String host) {
        this.host = host;
    }

    @XmlTransient
    public void setPort(@Nullable final Integer port) {
        this.port = port;
    }

    @XmlTransient
    public void setProtocol(@Nullable final String protocol) {
        this.protocol = protocol;
    }

    @XmlTransient
    public void setFrom(@Nullable final String from) {
        this.from = from;
    }

    @XmlTransient
    public void setLogin(@Nullable final String login) {
        this.login = login;
    }

    @XmlTransient
    public void setPassword(@Nullable final String password) {
        this.password = password;
    }

    @XmlTransient
    public void setPasswordDefined(@Nullable final Boolean passwordDefined) {
        this.passwordDefined = passwordDefined;
    }

    @XmlTransient
    public void setKeyStore(@Nullable final KeyStoreJSON keyStore) {
        this.keyStore = keyStore;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    @Override
    public StringBuilder append(final StringBuilder builder) {
        // Calls this class's appendFields, which runs the base version first, so the base fields
        // lead.
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Writes the non-null fields as "name": value pairs. Returns whether nothing has been written
     * yet, so a subclass can go on with the right separators.
     */
    @Override
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        // Base fields first; the returned flag is true only if SettingsJSON wrote nothing. For id
        // "m1", host "mail.local" and port 25 set through setters on a fresh instance, toString
        // gives {"id": "m1", "host": "mail.local", "port": 25}.
        firstProperty = super.appendFields(builder, firstProperty);
        if (enabled != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("enabled").append("\": ");
            // Booleans and numbers go out unquoted, strings in quotes.
            builder.append(enabled);
        }
        if (host != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("host").append("\": ");
            builder.append('"').append(host).append('"');
        }
        if (port != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("port").append("\": ");
            builder.append(port);
        }
        if (protocol != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("protocol").append("\": ");
            builder.append('"').append(protocol).append('"');
        }
        if (from != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("from").append("\": ");
            builder.append('"').append(from).append('"');
        }
        if (login != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("login").append("\": ");
            builder.append('"').append(login).append('"');
        }
        if (password != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("password").append("\": ");
            // The stored value is never written: any non-null password, even an empty one, shows
            // as "***".
            builder.append('"').append("***").append('"');
        }
        if (passwordDefined != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("passwordDefined").append("\": ");
            builder.append(passwordDefined);
        }
        if (keyStore != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("keyStore").append("\": ");
            // The key store writes itself as a nested object through KeyStoreJSON.append.
            keyStore.append(builder);
        }
        return firstProperty;
    }

    /**
     * Equality is by id against any SMTPSettings. Without an id, an object equals only itself.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Narrower than SettingsJSON.equals: a plain SettingsJSON with the same id is not equal
        // from this side, because it is not an SMTPSettings.
        if (!(o instanceof SMTPSettings)) {
            return false;
        }
        final SMTPSettings that = (SMTPSettings) o;
        return getId() != null && getId().equals(that.getId());
    }

    @Override
    public int hashCode() {
        if (getId() == null) {
            // Id-less instances equal only themselves, so the identity hash keeps equal objects
            // with equal hashes.
            return System.identityHashCode(this);
        }
        return getId().hashCode();
    }

    /**
     * Returns the argument itself when it already is a SmtpSettingsJSON, otherwise a copy.
     */
    @NotNull
    public static SmtpSettingsJSON wrap(@NotNull final SMTPSettings that) {
        // A match is returned as the same instance, so changes to the result change the argument.
        if (that instanceof SmtpSettingsJSON) {
            return (SmtpSettingsJSON) that;
        }
        return new SmtpSettingsJSON(that);
    }
}
