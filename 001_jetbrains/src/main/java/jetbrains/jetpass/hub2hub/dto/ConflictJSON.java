/*
 * Holds one conflict record for JAXB binding and renders it as JSON-like text. JAXB reads and
 * writes the six annotated private fields directly because the access type is FIELD. toString
 * starts a fresh builder, append wraps the output in braces, and appendFields writes each non-null
 * field in declaration order, sharing a first-property flag to place separators. Nested info and
 * resolution objects are written by calling their own append on the same builder.
 */
package jetbrains.jetpass.hub2hub.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "conflict")
@XmlAccessorType(XmlAccessType.FIELD)
public class ConflictJSON {


    /**
     * Any of the six fields may stay null; null ones are left out of the text output.
     */
    @XmlElement(name = "id")
    private String id;
    @XmlElement(name = "type")
    private String type;
    @XmlElement(name = "local")
    private InfoJSON local;
    @XmlElement(name = "remote")
    private InfoJSON remote;
    @XmlElement(name = "resolution")
    private ResolutionJSON resolution;
    @XmlElement(name = "matches")
    private InfoJSON matches;

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getType() {
        return type;
    }

    @Nullable
    public InfoJSON getLocal() {
        return local;
    }

    @Nullable
    public InfoJSON getRemote() {
        return remote;
    }

    @Nullable
    public ResolutionJSON getResolution() {
        return resolution;
    }

    @Nullable
    public InfoJSON getMatches() {
        return matches;
    }

    /**
     * Marked XmlTransient so the setter is excluded from binding, leaving the annotated field as
     * the only mapping for id.
     */
    @XmlTransient
    public void setId(@Nullable String id) {
        this.id = id;
    }

    @XmlTransient
    public void setType(@Nullable String type) {
        this.type = type;
    }

    @XmlTransient
    public void setLocal(@Nullable InfoJSON local) {
        this.local = local;
    }

    @XmlTransient
    public void setRemote(@Nullable InfoJSON remote) {
        this.remote = remote;
    }

    @XmlTransient
    public void setResolution(@Nullable ResolutionJSON resolution) {
        this.resolution = resolution;
    }

    @XmlTransient
    public void setMatches(@Nullable InfoJSON matches) {
        this.matches = matches;
    }


    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Writes braces around whatever appendFields adds and returns the same builder for chaining;
     * with every field null the result is {}.
     */
    public StringBuilder append(StringBuilder stringBuilder) {
        stringBuilder.append('{');
        appendFields(stringBuilder, true);
        stringBuilder.append('}');

        return stringBuilder;
    }

    /**
     * Appends each non-null field as "name": value, putting ", " before it unless firstProperty is
     * still true. Returns the flag so a caller can keep adding properties with correct separators;
     * true means nothing was written. Example: id "c7", type null, local set gives "id": "c7",
     * "local": followed by local's own output.
     */
    protected boolean appendFields(StringBuilder stringBuilder, boolean firstProperty) {
        if (id != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                stringBuilder.append(", ");
            }
            stringBuilder.append('"').append("id").append("\": ");
            {
                // String fields are wrapped in double quotes; the object fields below are not.
                stringBuilder.append('"').append(id).append('"');
            }
        }
        if (type != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                stringBuilder.append(", ");
            }
            stringBuilder.append('"').append("type").append("\": ");
            {
                stringBuilder.append('"').append(type).append('"');
            }
        }
        if (local != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                stringBuilder.append(", ");
            }
            stringBuilder.append('"').append("local").append("\": ");
            {
                // Delegates to InfoJSON's append with the same builder, so the nested object's
                // text lands inline.
                local.append(stringBuilder);
            }
        }
        if (remote != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                stringBuilder.append(", ");
            }
            stringBuilder.append('"').append("remote").append("\": ");
            {
                remote.append(stringBuilder);
            }
        }
        if (resolution != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                stringBuilder.append(", ");
            }
            stringBuilder.append('"').append("resolution").append("\": ");
            {
                resolution.append(stringBuilder);
            }
        }
        if (matches != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                stringBuilder.append(", ");
            }
            stringBuilder.append('"').append("matches").append("\": ");
            {
                matches.append(stringBuilder);
            }
        }

        return firstProperty;
    }

}
