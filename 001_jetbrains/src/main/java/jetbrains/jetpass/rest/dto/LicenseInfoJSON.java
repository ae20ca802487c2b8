/*
 * Holds the licence facts exposed by LicenseSettings.LicenseInfo in a form that JAXB and Jackson
 * can read and write. The copy constructor or wrap fills it from any LicenseInfo, and toString
 * renders a JSON-like text of the fields that are set. Every field is a nullable wrapper or
 * reference, set and read one to one through plain setters and getters with no checks or
 * conversion. The class defines no equals or hashCode, so two instances are equal only when they
 * are the same object. LicenseJSON embeds it as a nested value.
 */
package jetbrains.jetpass.rest.dto;

import java.util.Calendar;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.settings.LicenseSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * REST view of the facts read from a licence key (LicenseSettings.LicenseInfo). It has no id of
 * its own and is carried inside LicenseJSON.
 */
@XmlRootElement(name = "licenseInfo")
@XmlAccessorType(XmlAccessType.FIELD)
public class LicenseInfoJSON implements LicenseSettings.LicenseInfo {
    /**
     * Integer codes are passed through as given; nothing in this class checks or interprets their
     * values.
     */
    @XmlElement(name = "product")
    private Integer product;
    @XmlElement(name = "licenseType")
    private Integer licenseType;
    @XmlElement(name = "majorVersion")
    private Integer majorVersion;
    @XmlElement(name = "minorVersion")
    private Integer minorVersion;
    @XmlElement(name = "buildNumber")
    private Integer buildNumber;
    @XmlElement(name = "userCount")
    private Integer userCount;
    /**
     * The Calendar fields keep the reference they were given. The setters do not clone it, so a
     * later change to that Calendar object shows up here.
     */
    @XmlElement(name = "expirationDate")
    private Calendar expirationDate;
    @XmlElement(name = "freeUpdateEnd")
    private Calendar freeUpdateEnd;
    @XmlElement(name = "hosted")
    private Boolean hosted;
    @XmlElement(name = "changeYouTrackLogoForbidden")
    private Boolean changeYouTrackLogoForbidden;
    @XmlElement(name = "guestBanForbidden")
    private Boolean guestBanForbidden;
    @XmlElement(name = "invalidityReason")
    private String invalidityReason;

    /**
     * All fields start null, so JAXB and Jackson can create an instance and fill it.
     */
    public LicenseInfoJSON() {
    }

    /**
     * Copies each value straight from the source getter, nulls included, so a value the source
     * leaves null is also null here.
     */
    public LicenseInfoJSON(@NotNull final LicenseSettings.LicenseInfo that) {
        setProduct(that.getProduct());
        setLicenseType(that.getLicenseType());
        setMajorVersion(that.getMajorVersion());
        setMinorVersion(that.getMinorVersion());
        setBuildNumber(that.getBuildNumber());
        setUserCount(that.getUserCount());
        setExpirationDate(that.getExpirationDate());
        setFreeUpdateEnd(that.getFreeUpdateEnd());
        // A null flag is kept as null rather than turned into false, and toString then leaves it
        // out.
        setHosted(that.isHosted());
        setChangeYouTrackLogoForbidden(that.isChangeYouTrackLogoForbidden());
        setGuestBanForbidden(that.isGuestBanForbidden());
        setInvalidityReason(that.getInvalidityReason());
    }

    @Override
    @Nullable
    public Integer getProduct() {
        return product;
    }

    @Override
    @Nullable
    public Integer getLicenseType() {
        return licenseType;
    }

    @Override
    @Nullable
    public Integer getMajorVersion() {
        return majorVersion;
    }

    @Override
    @Nullable
    public Integer getMinorVersion() {
        return minorVersion;
    }

    @Override
    @Nullable
    public Integer getBuildNumber() {
        return buildNumber;
    }

    @Override
    @Nullable
    public Integer getUserCount() {
        return userCount;
    }

    /**
     * Returns the stored Calendar itself, the same mutable object that the setter received.
     */
    @Override
    @Nullable
    public Calendar getExpirationDate() {
        return expirationDate;
    }

    @Override
    @Nullable
    public Calendar getFreeUpdateEnd() {
        return freeUpdateEnd;
    }

    @Override
    @Nullable
    public Boolean isHosted() {
        return hosted;
    }

    @Override
    @Nullable
    public Boolean isChangeYouTrackLogoForbidden() {
        return changeYouTrackLogoForbidden;
    }

    @Override
    @Nullable
    public Boolean isGuestBanForbidden() {
        return guestBanForbidden;
    }

    @Override
    @Nullable
    public String getInvalidityReason() {
        return invalidityReason;
    }

    /**
     * The setters store values without validation, so a negative count or an already passed date
     * is kept like any other value.
     */
    @XmlTransient
    public void setProduct(@Nullable final Integer product) {
        this.product = product;
    }

    @XmlTransient
    public void setLicenseType(@Nullable final Integer licenseType) {
        this.licenseType = licenseType;
    }

    @XmlTransient
    public void setMajorVersion(@Nullable final Integer majorVersion) {
        this.majorVersion = majorVersion;
    }

    @XmlTransient
    public void setMinorVersion(@Nullable final Integer minorVersion) {
        this.minorVersion = minorVersion;
    }

    @XmlTransient
    public void setBuildNumber(@Nullable final Integer buildNumber) {
        this.buildNumber = buildNumber;
    }

    @XmlTransient
    public void setUserCount(@Nullable final Integer userCount) {
        this.userCount = userCount;
    }

    @XmlTransient
    public void setExpirationDate(@Nullable final Calendar expirationDate) {
        this.expirationDate = expirationDate;
    }

    @XmlTransient
    public void setFreeUpdateEnd(@Nullable final Calendar freeUpdateEnd) {
        this.freeUpdateEnd = freeUpdateEnd;
    }

    @XmlTransient
    public void setHosted(@Nullable final Boolean hosted) {
        this.hosted = hosted;
    }

    @XmlTransient
    public void setChangeYouTrackLogoForbidden(@Nullable final Boolean changeYouTrackLogoForbidden) {
        this.changeYouTrackLogoForbidden = changeYouTrackLogoForbidden;
    }

    @XmlTransient
    public void setGuestBanForbidden(@Nullable final Boolean guestBanForbidden) {
        this.guestBanForbidden = guestBanForbidden;
    }

    @XmlTransient
    public void setInvalidityReason(@Nullable final String invalidityReason) {
        this.invalidityReason = invalidityReason;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Used by toString and by LicenseJSON when it writes its nested licenseInfo; each call writes
     * one opening and one closing brace around the pairs.
     */
    public StringBuilder append(final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Writes the non-null fields as "name": value pairs. Returns whether nothing has been written
     * yet, so a subclass can go on with the right separators.
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        // Pairs come out in declaration order, and each one after the first is preceded by ", ".
        // With only userCount 25 and hosted false set, the text is {"userCount": 25, "hosted":
        // false}.
        if (product != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("product").append("\": ");
            builder.append(product);
        }
        if (licenseType != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("licenseType").append("\": ");
            builder.append(licenseType);
        }
        if (majorVersion != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("majorVersion").append("\": ");
            builder.append(majorVersion);
        }
        if (minorVersion != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("minorVersion").append("\": ");
            builder.append(minorVersion);
        }
        if (buildNumber != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("buildNumber").append("\": ");
            builder.append(buildNumber);
        }
        if (userCount != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("userCount").append("\": ");
            builder.append(userCount);
        }
        if (expirationDate != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("expirationDate").append("\": ");
            // The text for this field is whatever Calendar.toString returns, written without
            // quotes.
            builder.append(expirationDate);
        }
        if (freeUpdateEnd != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("freeUpdateEnd").append("\": ");
            builder.append(freeUpdateEnd);
        }
        if (hosted != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("hosted").append("\": ");
            builder.append(hosted);
        }
        if (changeYouTrackLogoForbidden != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("changeYouTrackLogoForbidden").append("\": ");
            builder.append(changeYouTrackLogoForbidden);
        }
        if (guestBanForbidden != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("guestBanForbidden").append("\": ");
            builder.append(guestBanForbidden);
        }
        if (invalidityReason != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("invalidityReason").append("\": ");
            // Only this string field is quoted; all other values here are numbers, booleans or
            // Calendars written without quotes.
            builder.append('"').append(invalidityReason).append('"');
        }
        // Returns true only when all twelve fields were null.
        return firstProperty;
    }

    /**
     * Returns the argument itself when it already is a LicenseInfoJSON, otherwise a copy.
     */
    @NotNull
    public static LicenseInfoJSON wrap(@NotNull final LicenseSettings.LicenseInfo that) {
        // An existing LicenseInfoJSON comes back as the same object, so edits through the result
        // change the argument. LicenseJSON's copy constructor does not call this method and always
        // builds a new instance.
        if (that instanceof LicenseInfoJSON) {
            return (LicenseInfoJSON) that;
        }
        return new LicenseInfoJSON(that);
    }
}
