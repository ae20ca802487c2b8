/*
 * Describes how an import conflict is resolved, as a resolution type plus a list of InfoJSON
 * objects whose properties override the conflicting values. The object is bound by JAXB through
 * its fields. Its text form nests each override's own append output inside a bracketed list.
 */
package jetbrains.jetpass.hub2hub.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

/**
 * How an import conflict is resolved: the resolution type and the property values to use instead.
 */
@XmlRootElement(name = "resolution")
@XmlAccessorType(XmlAccessType.FIELD)
public class ResolutionJSON {
    @XmlElement(name = "type")
    private String type;
    /**
     * Null until the setter or JAXB fills it; after setPropertyOverrides it is never null.
     */
    @XmlElement(name = "propertyOverrides")
    private List<InfoJSON> propertyOverrides;

    public ResolutionJSON() {
    }

    @Nullable
    public String getType() {
        return type;
    }

    @Nullable
    public Iterable<InfoJSON> getPropertyOverrides() {
        // Hands out the held list itself, typed as Iterable, not a copy.
        return propertyOverrides;
    }

    @XmlTransient
    public void setType(@Nullable final String type) {
        this.type = type;
    }

    @XmlTransient
    public void setPropertyOverrides(@Nullable final Iterable<InfoJSON> propertyOverrides) {
        // Copies the elements into a new list. A null argument leaves an empty list, so the text
        // then shows "propertyOverrides": [] instead of leaving the key out.
        this.propertyOverrides = new ArrayList<InfoJSON>();
        if (propertyOverrides != null) {
            for (InfoJSON it : propertyOverrides) {
                this.propertyOverrides.add(it);
            }
        }
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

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
        if (type != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("type").append("\": ");
            builder.append('"').append(type).append('"');
        }
        // The key is left out only when the list was never set. An empty list still prints as [].
        if (propertyOverrides != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("propertyOverrides").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (InfoJSON v : propertyOverrides) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                // Each override writes its own braces into the shared builder, so two overrides
                // come out as [{...}, {...}].
                v.append(builder);
            }
            builder.append(']');
        }
        return firstProperty;
    }
}
