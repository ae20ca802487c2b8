/*
 * Turns any PublicSettings into a DTO that adds locale, motto visibility, company logo and a
 * system message to what SettingsJSON holds. The copy constructor fills the inherited id and alias
 * fields through the superclass setters, converts the locale into a LocaleJSON, and copies the
 * remaining values as they are. When printed, the superclass fields come first and this class's
 * fields follow in the same output. Equality and hashing use the id alone.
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
import jetbrains.jetpass.api.settings.PublicSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The root element is publicSettings. The JsonTypeName gives "public" as this subtype's logical
 * name in Jackson's polymorphic type handling.
 */
@XmlRootElement(
    name = "publicSettings"
)
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeName("public")
public class PublicSettingsJSON extends SettingsJSON implements PublicSettings {

    @XmlElement(name = "locale")
    private LocaleJSON locale;
    @XmlElement(name = "hubMottoHidden")
    private Boolean hubMottoHidden;
    @XmlElement(name = "companyLogo")
    private String companyLogo;
    @XmlElement(name = "systemMessage")
    private String systemMessage;

    public PublicSettingsJSON() {
    }

    /**
     * setId, setAliasIds and setAliases are inherited from SettingsJSON. Each alias is converted
     * through AliasJSON's copy constructor.
     */
    public PublicSettingsJSON(@NotNull PublicSettings that) {
        setId(that.getId());
        setAliasIds(that.getAliasIds());
        if (that.getAliases() != null) {
            List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
            for (Alias alias : that.getAliases()) {
                aggregated.add(new AliasJSON(alias));
            }
            setAliases(aggregated);
        }
        if (that.getLocale() != null) {
            // The locale is copied in full through LocaleJSON's constructor and stays null when
            // the source has none.
            setLocale(new LocaleJSON(that.getLocale()));
        }
        // These three values are copied directly, nulls included.
        setHubMottoHidden(that.isHubMottoHidden());
        setCompanyLogo(that.getCompanyLogo());
        setSystemMessage(that.getSystemMessage());
    }

    @Override
    @Nullable
    public LocaleJSON getLocale() {
        return locale;
    }

    @Override
    @Nullable
    public Boolean isHubMottoHidden() {
        return hubMottoHidden;
    }

    @Override
    @Nullable
    public String getCompanyLogo() {
        return companyLogo;
    }

    @Override
    @Nullable
    public String getSystemMessage() {
        return systemMessage;
    }

    @XmlTransient
    public void setLocale(@Nullable LocaleJSON locale) {
        this.locale = locale;
    }

    @XmlTransient
    public void setHubMottoHidden(@Nullable Boolean hubMottoHidden) {
        this.hubMottoHidden = hubMottoHidden;
    }

    @XmlTransient
    public void setCompanyLogo(@Nullable String companyLogo) {
        this.companyLogo = companyLogo;
    }

    @XmlTransient
    public void setSystemMessage(@Nullable String systemMessage) {
        this.systemMessage = systemMessage;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Overridden so that the braces surround the fields of both SettingsJSON and this class in one
     * object.
     */
    @Override
    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    @Override
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
        // The superclass fields are written first. Its returned flag tells whether locale needs a
        // leading ", ". If the superclass wrote nothing, locale becomes the first entry.
        firstProperty = super.appendFields(builder, firstProperty);
        if (locale != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("locale").append("\": ");
            locale.append(builder);
        }
        if (hubMottoHidden != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("hubMottoHidden").append("\": ");
            builder.append(hubMottoHidden);
        }
        if (companyLogo != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("companyLogo").append("\": ");
            builder.append('"').append(companyLogo).append('"');
        }
        if (systemMessage != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("systemMessage").append("\": ");
            builder.append('"').append(systemMessage).append('"');
        }
        // Returns the flag so that any further subclass can keep appending in the same way.
        return firstProperty;
    }

    /**
     * Compares only with other PublicSettings objects, by non-null id. This overrides whatever
     * comparison the superclass defines.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PublicSettings)) {
            return false;
        }
        PublicSettings that = (PublicSettings) o;
        // key fields comparison ( key field is id )
        if ((getId() != null) && (getId().equals(that.getId()))) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // An instance without an id gets its identity hash. Otherwise the result equals the id's
        // hash, since 0 * 31 adds nothing.
        if (getId() == null) {
            return System.identityHashCode(this);
        }
        int result = 0;
        // key fields calculation ( key field is id )
        result = (result * 31) + getId().hashCode();
        return result;
    }

    @NotNull
    public static PublicSettingsJSON wrap(@NotNull PublicSettings that) {
        if (that instanceof PublicSettingsJSON) {
            return (PublicSettingsJSON) that;
        }
        return new PublicSettingsJSON(that);
    }
}
