/*
 * Records a redirect URI together with where it was tried from and when, as a JAXB-bound data
 * object, and copies any other UntrustedRedirectURI into this form. The toString path renders
 * whichever of the three fields are set as JSON-like text.
 */
package jetbrains.jetpass.rest.dto;

import java.util.Calendar;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.UntrustedRedirectURI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "untrustedRedirectURI")
@XmlAccessorType(XmlAccessType.FIELD)
public class UntrustedRedirectURIJSON implements UntrustedRedirectURI {

    @XmlElement(name= "redirectURI")
    private String redirectURI;
    @XmlElement(name= "triedFrom")
    private String triedFrom;
    @XmlElement(name= "triedAt")
    private Calendar triedAt;

    public UntrustedRedirectURIJSON() {
    }

    public UntrustedRedirectURIJSON(@NotNull final UntrustedRedirectURI that) {
        setRedirectURI(that.getRedirectURI());
        setTriedFrom(that.getTriedFrom());
        // The Calendar is stored as the same reference the source returned, so later changes to it
        // are seen through both objects.
        setTriedAt(that.getTriedAt());
    }

    @Override
    @Nullable
    public String getRedirectURI() {
        return redirectURI;
    }

    @Override
    @Nullable
    public String getTriedFrom() {
        return triedFrom;
    }

    @Override
    @Nullable
    public Calendar getTriedAt() {
        return triedAt;
    }

    @XmlTransient
    public void setRedirectURI(@Nullable String redirectURI) {
        this.redirectURI =redirectURI ;
    }

    @XmlTransient
    public void setTriedFrom(@Nullable String triedFrom) {
        this.triedFrom =triedFrom ;
    }

    @XmlTransient
    public void setTriedAt(@Nullable Calendar triedAt) {
        this.triedAt =triedAt ;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Encloses the fields in braces and returns the same builder, so the output can be placed
     * inside a larger text.
     */
    public StringBuilder append(final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * The two string fields are quoted, and each field is preceded by a comma and space unless it
     * is the first written; returns true if all three fields were null.
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        if (redirectURI != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("redirectURI").append("\": ");
            builder.append('"').append(redirectURI).append('"');
        }
        if (triedFrom != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("triedFrom").append("\": ");
            builder.append('"').append(triedFrom).append('"');
        }
        if (triedAt != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("triedAt").append("\": ");
            // The Calendar goes through StringBuilder.append(Object), which uses its toString and
            // adds no quotes around the result.
            builder.append(triedAt);
        }
        return firstProperty;
    }

    @NotNull
    public static UntrustedRedirectURIJSON wrap(@NotNull final UntrustedRedirectURI that) {
        if (that instanceof UntrustedRedirectURIJSON) {
            // No copy is made for an object that is already an UntrustedRedirectURIJSON; other
            // implementations go through the copy constructor.
            return (UntrustedRedirectURIJSON)that;
        }
        return new UntrustedRedirectURIJSON(that);
    }
}
