/*
 * Describes an SSL certificate's metadata as a JAXB-bound implementation of CertificateInfo: type,
 * version, serial number, issuer and subject, validity window, algorithm and a fingerprint. The
 * copy constructor reads every getter of another CertificateInfo and turns its fingerprint into a
 * FingerprintJSON, while wrap avoids copying when the object already has this class. Getters and
 * setters only read and assign fields, so instances are mutable and hold whatever references they
 * were given. append and appendFields render the non-null fields as JSON-like text for toString,
 * nesting the fingerprint's own rendering.
 */
package jetbrains.jetpass.rest.dto;

import java.util.Calendar;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.ssl.CertificateInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Field-level access means JAXB binds the annotated fields, and the XmlTransient setters keep the
 * accessor methods out of the binding.
 */
@XmlRootElement(name = "certificateInfo")
@XmlAccessorType(XmlAccessType.FIELD)
public class CertificateInfoJSON implements CertificateInfo {
    @XmlElement(name = "certificateType")
    private String certificateType;
    @XmlElement(name = "version")
    private Integer version;
    @XmlElement(name = "serialNumber")
    private String serialNumber;
    @XmlElement(name = "issuedBy")
    private String issuedBy;
    @XmlElement(name = "issuedTo")
    private String issuedTo;
    /**
     * The setters store the given Calendar reference without cloning it, so mutating that Calendar
     * afterwards is visible through this object.
     */
    @XmlElement(name = "validFrom")
    private Calendar validFrom;
    @XmlElement(name = "validTo")
    private Calendar validTo;
    @XmlElement(name = "algorithm")
    private String algorithm;
    @XmlElement(name = "fingerprint")
    private FingerprintJSON fingerprint;

    public CertificateInfoJSON() {
    }

    /**
     * Scalars and Calendars go straight to the setters. Only the fingerprint needs conversion, and
     * it is converted only when non-null; otherwise the field stays null and is left out of the
     * output.
     */
    public CertificateInfoJSON(@NotNull final CertificateInfo that) {
        setCertificateType(that.getCertificateType());
        setVersion(that.getVersion());
        setSerialNumber(that.getSerialNumber());
        setIssuedBy(that.getIssuedBy());
        setIssuedTo(that.getIssuedTo());
        setValidFrom(that.getValidFrom());
        setValidTo(that.getValidTo());
        setAlgorithm(that.getAlgorithm());
        if (that.getFingerprint() != null) {
            setFingerprint(new FingerprintJSON(that.getFingerprint()));
        }
    }

    @Override
    @Nullable
    public String getCertificateType() {
        return certificateType;
    }

    @Override
    @Nullable
    public Integer getVersion() {
        return version;
    }

    @Override
    @Nullable
    public String getSerialNumber() {
        return serialNumber;
    }

    @Override
    @Nullable
    public String getIssuedBy() {
        return issuedBy;
    }

    @Override
    @Nullable
    public String getIssuedTo() {
        return issuedTo;
    }

    @Override
    @Nullable
    public Calendar getValidFrom() {
        return validFrom;
    }

    @Override
    @Nullable
    public Calendar getValidTo() {
        return validTo;
    }

    @Override
    @Nullable
    public String getAlgorithm() {
        return algorithm;
    }

    /**
     * Covariant return: the field is declared as FingerprintJSON, so it can be returned as that
     * narrower type where the interface allows its own.
     */
    @Override
    @Nullable
    public FingerprintJSON getFingerprint() {
        return fingerprint;
    }

    @XmlTransient
    public void setCertificateType(@Nullable final String certificateType) {
        this.certificateType = certificateType;
    }

    @XmlTransient
    public void setVersion(@Nullable final Integer version) {
        this.version = version;
    }

    @XmlTransient
    public void setSerialNumber(@Nullable final String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @XmlTransient
    public void setIssuedBy(@Nullable final String issuedBy) {
        this.issuedBy = issuedBy;
    }

    @XmlTransient
    public void setIssuedTo(@Nullable final String issuedTo) {
        this.issuedTo = issuedTo;
    }

    @XmlTransient
    public void setValidFrom(@Nullable final Calendar validFrom) {
        this.validFrom = validFrom;
    }

    @XmlTransient
    public void setValidTo(@Nullable final Calendar validTo) {
        this.validTo = validTo;
    }

    @XmlTransient
    public void setAlgorithm(@Nullable final String algorithm) {
        this.algorithm = algorithm;
    }

    @XmlTransient
    public void setFingerprint(@Nullable final FingerprintJSON fingerprint) {
        this.fingerprint = fingerprint;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Wraps appendFields in braces and returns the same builder, so an enclosing object can embed
     * this rendering inside its own text.
     */
    public StringBuilder append(@NotNull final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Emits fields in declaration order and skips nulls. Strings go between double quotes as
     * stored, the Integer version goes as a bare number, and the Calendars go through
     * StringBuilder.append(Object), meaning their toString. Example: with only version=3 and
     * algorithm="RSA" set, the output is "version": 3, "algorithm": "RSA" and false is returned.
     */
    protected boolean appendFields(@NotNull final StringBuilder builder, boolean firstProperty) {
        if (certificateType != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("certificateType").append("\": ");
            builder.append('"').append(certificateType).append('"');
        }
        if (version != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("version").append("\": ");
            builder.append(version);
        }
        if (serialNumber != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("serialNumber").append("\": ");
            builder.append('"').append(serialNumber).append('"');
        }
        if (issuedBy != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("issuedBy").append("\": ");
            builder.append('"').append(issuedBy).append('"');
        }
        if (issuedTo != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("issuedTo").append("\": ");
            builder.append('"').append(issuedTo).append('"');
        }
        if (validFrom != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("validFrom").append("\": ");
            // Written unquoted via Calendar's toString rather than as a formatted date string.
            builder.append(validFrom);
        }
        if (validTo != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("validTo").append("\": ");
            builder.append(validTo);
        }
        if (algorithm != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("algorithm").append("\": ");
            builder.append('"').append(algorithm).append('"');
        }
        if (fingerprint != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("fingerprint").append("\": ");
            // Delegates the nested rendering to FingerprintJSON.append on the same builder.
            fingerprint.append(builder);
        }
        return firstProperty;
    }

    /**
     * Returns the argument itself when it already is a CertificateInfoJSON, so no fingerprint
     * conversion or field copying happens; otherwise builds a new instance through the copy
     * constructor.
     */
    @NotNull
    public static CertificateInfoJSON wrap(@NotNull final CertificateInfo that) {
        if (that instanceof CertificateInfoJSON) {
            return (CertificateInfoJSON) that;
        }
        return new CertificateInfoJSON(that);
    }
}
