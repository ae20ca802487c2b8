/*
 * Holds an SSH public key's fingerprint, data, OpenSSH form and comment as a flat data object
 * bound by JAXB, and copies any other SshPublicKey into it field by field. The text form from
 * toString lists only the fields that are set, in a fixed order, each as a quoted string.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.authority.SshPublicKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "sshPublicKey")
@XmlAccessorType(XmlAccessType.FIELD)
public class SshPublicKeyJSON implements SshPublicKey {

    @XmlElement(name= "fingerPrint")
    private String fingerPrint;
    @XmlElement(name= "data")
    private String data;
    @XmlElement(name= "openSshKey")
    private String openSshKey;
    @XmlElement(name= "comment")
    private String comment;

    public SshPublicKeyJSON() {
    }

    /**
     * All four values are copied as references; a null in the source stays null here and is then
     * left out of the text form.
     */
    public SshPublicKeyJSON(@NotNull final SshPublicKey that) {
        setFingerPrint(that.getFingerPrint());
        setData(that.getData());
        setOpenSshKey(that.getOpenSshKey());
        setComment(that.getComment());
    }

    @Override
    @Nullable
    public String getFingerPrint() {
        return fingerPrint;
    }

    @Override
    @Nullable
    public String getData() {
        return data;
    }

    @Override
    @Nullable
    public String getOpenSshKey() {
        return openSshKey;
    }

    @Override
    @Nullable
    public String getComment() {
        return comment;
    }

    @XmlTransient
    public void setFingerPrint(@Nullable String fingerPrint) {
        this.fingerPrint =fingerPrint ;
    }

    @XmlTransient
    public void setData(@Nullable String data) {
        this.data =data ;
    }

    @XmlTransient
    public void setOpenSshKey(@Nullable String openSshKey) {
        this.openSshKey =openSshKey ;
    }

    @XmlTransient
    public void setComment(@Nullable String comment) {
        this.comment =comment ;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Wraps the fields in braces and returns the same builder, so calls can be chained or nested
     * inside another object's output.
     */
    public StringBuilder append(final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Walks the fields in the order fingerprint, data, OpenSSH key, comment, and firstProperty
     * tracks whether a separator is needed; with only fingerPrint f and comment c set, the output
     * is "fingerPrint": "f", "comment": "c". The returned flag is still true when every field was
     * null, and append then yields {}.
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        if (fingerPrint != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("fingerPrint").append("\": ");
            builder.append('"').append(fingerPrint).append('"');
        }
        if (data != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("data").append("\": ");
            builder.append('"').append(data).append('"');
        }
        if (openSshKey != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("openSshKey").append("\": ");
            builder.append('"').append(openSshKey).append('"');
        }
        if (comment != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("comment").append("\": ");
            builder.append('"').append(comment).append('"');
        }
        return firstProperty;
    }

    @NotNull
    public static SshPublicKeyJSON wrap(@NotNull final SshPublicKey that) {
        // An object that is already an SshPublicKeyJSON comes back unchanged; anything else is
        // copied through the constructor.
        if (that instanceof SshPublicKeyJSON) {
            return (SshPublicKeyJSON)that;
        }
        return new SshPublicKeyJSON(that);
    }
}
