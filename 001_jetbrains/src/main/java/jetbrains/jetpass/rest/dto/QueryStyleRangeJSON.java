/*
 * Holds one styled span of a query, made of a start offset, a length, a style name and a title,
 * for JAXB binding, and renders it as JSON-like text. QueryAssistJSON writes these objects inside
 * its styleRanges array by calling append here on its own StringBuilder. All four fields are
 * nullable, and the setters store values as given without any checks on the offsets. Output skips
 * null fields and keeps declaration order.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "queryStyleRange")
@XmlAccessorType(XmlAccessType.FIELD)
public class QueryStyleRangeJSON {

    /**
     * The offsets are boxed Integers, so an absent value stays null and is left out of the output
     * rather than being printed as 0.
     */
    @XmlElement(name = "start")
    private Integer start;

    @XmlElement(name = "length")
    private Integer length;

    @XmlElement(name = "style")
    private String style;

    @XmlElement(name = "title")
    private String title;

    @Nullable
    public Integer getStart() {
        return start;
    }

    @Nullable
    public Integer getLength() {
        return length;
    }

    @Nullable
    public String getStyle() {
        return style;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @XmlTransient
    public void setStart(@Nullable Integer start) {
        this.start = start;
    }

    @XmlTransient
    public void setLength(@Nullable Integer length) {
        this.length = length;
    }

    @XmlTransient
    public void setStyle(@Nullable String style) {
        this.style = style;
    }

    @XmlTransient
    public void setTitle(@Nullable String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Returns the same builder it was given, which lets a containing object chain its own output
     * around it. With every field null, it writes just {}.
     */
    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Same comma rule as the other DTOs: firstProperty flips to false at the first non-null field.
     * Example: start 0, length 5, style "kw" and a null title produce "start": 0, "length": 5,
     * "style": "kw".
     */
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {

        if (start != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("start").append("\": ");
            builder.append(start);
        }
        if (length != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("length").append("\": ");
            builder.append(length);
        }
        if (style != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("style").append("\": ");
            builder.append('"').append(style).append('"');
        }
        if (title != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("title").append("\": ");
            builder.append('"').append(title).append('"');
        }
        // Still true only when all four fields were null.
        return firstProperty;
    }
}
