/*
 * Represents a certificate resource as a JAXB-bound implementation of Certificate. It holds
 * identity data (id, alias ids, alias objects and a url), a disabled flag, a name, a data string,
 * and the same metadata fields as CertificateInfoJSON. The copy constructor reads another
 * Certificate, converting aliases to AliasJSON and the fingerprint to FingerprintJSON, and wrap
 * reuses an existing CertificateJSON instead of copying. equals and hashCode rest on the id alone,
 * so two instances with the same non-null id are interchangeable as set elements or map keys
 * whatever their other fields hold. append and appendFields produce the JSON-like text used by
 * toString.
 */
package jetbrains.jetpass.rest.dto;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.Alias;
import jetbrains.jetpass.api.ssl.Certificate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "certificate")
@XmlAccessorType(XmlAccessType.FIELD)
public class CertificateJSON implements Certificate {
    /**
     * This is the only input to equals and hashCode; while it is null, an instance equals only
     * itself.
     */
    @XmlElement(name = "id")
    private String id;
    /**
     * aliasIds holds plain identifiers and aliases holds full AliasJSON objects; they are copied
     * and set independently of each other.
     */
    @XmlElement(name = "aliasIds")
    private List<String> aliasIds;
    @XmlElement(name = "aliases")
    private List<AliasJSON> aliases;
    /**
     * url has no counterpart in Certificate: the copy constructor leaves it null, and only setUrl
     * fills it.
     */
    @XmlElement(name = "url")
    private String url;
    @XmlElement(name = "disabled")
    private Boolean disabled;
    @XmlElement(name = "name")
    private String name;
    @XmlElement(name = "data")
    private String data;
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
    @XmlElement(name = "validFrom")
    private Calendar validFrom;
    @XmlElement(name = "validTo")
    private Calendar validTo;
    @XmlElement(name = "algorithm")
    private String algorithm;
    @XmlElement(name = "fingerprint")
    private FingerprintJSON fingerprint;

    public CertificateJSON() {
    }

    /**
     * setAliasIds is called unconditionally, so a null aliasIds in the source becomes an empty
     * list here and renders as "aliasIds": []. aliases and fingerprint are guarded instead, so a
     * null source leaves those fields null and omitted from output.
     */
    public CertificateJSON(@NotNull final Certificate that) {
        setId(that.getId());
        setAliasIds(that.getAliasIds());
        // Each Alias is converted with the AliasJSON copy constructor, even one that already is an
        // AliasJSON, and setAliases then copies the resulting list once more.
        if (that.getAliases() != null) {
            final List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
            for (final Alias it : that.getAliases()) {
                aggregated.add(new AliasJSON(it));
            }
            setAliases(aggregated);
        }
        setDisabled(that.isDisabled());
        setName(that.getName());
        setData(that.getData());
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
    public String getId() {
        return id;
    }

    @Override
    @Nullable
    public Iterable<String> getAliasIds() {
        return aliasIds;
    }

    @Override
    @Nullable
    public Iterable<AliasJSON> getAliases() {
        return aliases;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Override
    @Nullable
    public Boolean isDisabled() {
        return disabled;
    }

    @Override
    @Nullable
    public String getName() {
        return name;
    }

    @Override
    @Nullable
    public String getData() {
        return data;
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

    @Override
    @Nullable
    public FingerprintJSON getFingerprint() {
        return fingerprint;
    }

    @XmlTransient
    public void setId(@Nullable final String id) {
        this.id = id;
    }

    /**
     * Like the other list setter, always replaces the field with a new ArrayList, so null becomes
     * an empty list.
     */
    @XmlTransient
    public void setAliasIds(@Nullable final Iterable<String> aliasIds) {
        this.aliasIds = new ArrayList<String>();
        if (aliasIds != null) {
            for (final String it : aliasIds) {
                this.aliasIds.add(it);
            }
        }
    }

    @XmlTransient
    public void setAliases(@Nullable final Iterable<AliasJSON> aliases) {
        this.aliases = new ArrayList<AliasJSON>();
        if (aliases != null) {
            for (final AliasJSON it : aliases) {
                this.aliases.add(it);
            }
        }
    }

    @XmlTransient
    public void setUrl(@Nullable final String url) {
        this.url = url;
    }

    @XmlTransient
    public void setDisabled(@Nullable final Boolean disabled) {
        this.disabled = disabled;
    }

    @XmlTransient
    public void setName(@Nullable final String name) {
        this.name = name;
    }

    @XmlTransient
    public void setData(@Nullable final String data) {
        this.data = data;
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

    public StringBuilder append(@NotNull final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Writes fields in declaration order and omits nulls; the returned flag tells a subclass
     * whether its next field needs a separator. aliasIds elements are written as quoted strings,
     * while aliases delegate to AliasJSON.append. Example: with only id="c1" and
     * aliasIds=["a","b"] set, the output is "id": "c1", "aliasIds": ["a", "b"].
     */
    protected boolean appendFields(@NotNull final StringBuilder builder, boolean firstProperty) {
        if (id != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("id").append("\": ");
            builder.append('"').append(id).append('"');
        }
        if (aliasIds != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("aliasIds").append("\": ");
            builder.append('[');
            boolean firstV = true;
            // firstV starts over for each list, so the first element gets no leading comma and an
            // empty list prints as [].
            for (final String v : aliasIds) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                builder.append('"').append(v).append('"');
            }
            builder.append(']');
        }
        if (aliases != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("aliases").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (final AliasJSON v : aliases) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        if (url != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("url").append("\": ");
            builder.append('"').append(url).append('"');
        }
        if (disabled != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("disabled").append("\": ");
            builder.append(disabled);
        }
        if (name != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("name").append("\": ");
            builder.append('"').append(name).append('"');
        }
        if (data != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            // The data string is written between quotes exactly as stored.
            builder.append('"').append("data").append("\": ");
            builder.append('"').append(data).append('"');
        }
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
            fingerprint.append(builder);
        }
        return firstProperty;
    }

    /**
     * Equal when both are the same reference, or when this id is non-null and equals the other
     * Certificate's id; the other side may be any Certificate implementation. Example: two
     * instances with id "c1" but different names are equal, while two with null ids are equal only
     * if they are the same object.
     */
    @Override
    public boolean equals(@Nullable final Object o) {
        if (this == o) {
            return true;
        }

        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof Certificate)) {
            return false;
        }

        // Only getId is compared below; no other field plays a part.
        final Certificate that = (Certificate) o;

        //noinspection RedundantIfStatement
        if (getId() != null && getId().equals(that.getId())) {
            return true;
        }

        return false;
    }

    /**
     * Matches equals: a null id falls back to the identity hash, in line with the reference-only
     * rule, and otherwise the result is 31 * 0 + id.hashCode(), which is just id.hashCode(); for
     * id "a" that is 97.
     */
    @Override
    public int hashCode() {
        if (getId() == null) {
            return System.identityHashCode(this);
        }
        int result = 0;
        result = 31 * result + getId().hashCode();
        return result;
    }

    /**
     * Returns the argument unchanged when it already is a CertificateJSON, so callers get the same
     * mutable object with its url kept; other Certificates are copied and arrive with url null.
     */
    @NotNull
    public static CertificateJSON wrap(@NotNull final Certificate that) {
        if (that instanceof CertificateJSON) {
            return (CertificateJSON) that;
        }
        return new CertificateJSON(that);
    }
}
