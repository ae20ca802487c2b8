/*
 * Describes one completion suggestion: option text with a prefix and suffix, a description, a
 * group and an icon, plus integer positions for the matching span, the completion span and a
 * caret. JAXB binds the fields directly, and the getters and setters only return and store values,
 * with no validation or copying. append and appendFields produce the JSON-like text that
 * QueryAssistJSON embeds in its suggestions array. They write the eleven fields in declaration
 * order and skip any that are null.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

/**
 * FIELD access binds these private fields directly; the XmlTransient setters play no part in JAXB
 * binding.
 */
@XmlRootElement(name = "querySuggestItem")
@XmlAccessorType(XmlAccessType.FIELD)
public class QuerySuggestItemJSON {

    @XmlElement(name = "prefix")
    private String prefix;

    @XmlElement(name = "option")
    private String option;

    @XmlElement(name = "suffix")
    private String suffix;

    @XmlElement(name = "description")
    private String description;

    /**
     * The position fields are boxed Integers, so a missing value stays null and is omitted from
     * output instead of being shown as 0. The code never checks that a start is at most its end.
     */
    @XmlElement(name = "matchingStart")
    private Integer matchingStart;

    @XmlElement(name = "matchingEnd")
    private Integer matchingEnd;

    @XmlElement(name = "caret")
    private Integer caret;

    @XmlElement(name = "completionStart")
    private Integer completionStart;

    @XmlElement(name = "completionEnd")
    private Integer completionEnd;

    @XmlElement(name = "group")
    private String group;

    @XmlElement(name = "icon")
    private String icon;

    @Nullable
    public String getPrefix() {
        return prefix;
    }

    @Nullable
    public String getOption() {
        return option;
    }

    @Nullable
    public String getSuffix() {
        return suffix;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public Integer getMatchingStart() {
        return matchingStart;
    }

    @Nullable
    public Integer getMatchingEnd() {
        return matchingEnd;
    }

    @Nullable
    public Integer getCaret() {
        return caret;
    }

    @Nullable
    public Integer getCompletionStart() {
        return completionStart;
    }

    @Nullable
    public Integer getCompletionEnd() {
        return completionEnd;
    }

    @Nullable
    public String getGroup() {
        return group;
    }

    @Nullable
    public String getIcon() {
        return icon;
    }

    @XmlTransient
    public void setPrefix(@Nullable String prefix) {
        this.prefix = prefix;
    }

    @XmlTransient
    public void setOption(@Nullable String option) {
        this.option = option;
    }

    @XmlTransient
    public void setSuffix(@Nullable String suffix) {
        this.suffix = suffix;
    }

    @XmlTransient
    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    @XmlTransient
    public void setMatchingStart(@Nullable Integer matchingStart) {
        this.matchingStart = matchingStart;
    }

    @XmlTransient
    public void setMatchingEnd(@Nullable Integer matchingEnd) {
        this.matchingEnd = matchingEnd;
    }

    @XmlTransient
    public void setCaret(@Nullable Integer caret) {
        this.caret = caret;
    }

    @XmlTransient
    public void setCompletionStart(@Nullable Integer completionStart) {
        this.completionStart = completionStart;
    }

    @XmlTransient
    public void setCompletionEnd(@Nullable Integer completionEnd) {
        this.completionEnd = completionEnd;
    }

    @XmlTransient
    public void setGroup(@Nullable String group) {
        this.group = group;
    }

    @XmlTransient
    public void setIcon(@Nullable String icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Wraps appendFields in braces and returns the same builder, so QueryAssistJSON can keep
     * appending after this item. An item with every field null prints {}.
     */
    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Fields are emitted in a fixed order: the four text fields, the four span positions with
     * caret between the matching and completion pairs, then group and icon. Reordering these
     * blocks changes the output text. Example: option "name", matchingStart 0 and matchingEnd 2
     * give {"option": "name", "matchingStart": 0, "matchingEnd": 2}.
     */
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {

        // When prefix is null, the first non-null field found later still sees firstProperty as
        // true and is written without a leading comma.
        if (prefix != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("prefix").append("\": ");
            // String values are written between double quotes, while integer fields below are
            // written bare.
            builder.append('"').append(prefix).append('"');
        }
        if (option != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("option").append("\": ");
            builder.append('"').append(option).append('"');
        }
        if (suffix != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("suffix").append("\": ");
            builder.append('"').append(suffix).append('"');
        }
        if (description != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("description").append("\": ");
            builder.append('"').append(description).append('"');
        }
        // From here the values are Integers, appended through their numeric text with no quotes.
        if (matchingStart != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("matchingStart").append("\": ");
            builder.append(matchingStart);
        }
        if (matchingEnd != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("matchingEnd").append("\": ");
            builder.append(matchingEnd);
        }
        if (caret != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("caret").append("\": ");
            builder.append(caret);
        }
        if (completionStart != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("completionStart").append("\": ");
            builder.append(completionStart);
        }
        if (completionEnd != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("completionEnd").append("\": ");
            builder.append(completionEnd);
        }
        if (group != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("group").append("\": ");
            builder.append('"').append(group).append('"');
        }
        if (icon != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("icon").append("\": ");
            builder.append('"').append(icon).append('"');
        }
        // True only if all eleven fields were null and nothing was written.
        return firstProperty;
    }
}
