/*
 * Holds a username and a password as a JAXB data object. Its toString text is built by append and
 * appendFields and leaves out null fields.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "credentials")
@XmlAccessorType(XmlAccessType.FIELD)
public class CredentialsJSON {
    @XmlElement(name = "username")
    private String username;
    @XmlElement(name = "password")
    private String password;

    @Nullable
    public String getUsername() {
        return this.username;
    }

    @Nullable
    public String getPassword() {
        return this.password;
    }

    @XmlTransient
    public void setUsername(@Nullable final String username) {
        this.username = username;
    }

    /**
     * Stores the password as given; only the printed text is masked.
     */
    @XmlTransient
    public void setPassword(@Nullable final String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Appends onto the caller's builder and returns that same builder, so the output can be nested
     * inside a larger string.
     */
    public StringBuilder append(final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * The username is printed as given, but a non-null password is always printed as "***", so
     * toString and append never show its text. An empty password still prints "***", while a null
     * one leaves the property out.
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        if (username != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("username").append("\": ");
            builder.append('"').append(username).append('"');
        }
        if (password != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("password").append("\": ");
            builder.append('"').append("***").append('"');
        }
        return firstProperty;
    }
}
