/*
 * Carries a query-assist payload made of the query text, a caret position, styled ranges and
 * suggestion items, bound by JAXB straight onto the fields, and renders it as JSON-like text for
 * toString. append wraps appendFields in braces. appendFields writes only the non-null fields, in
 * declaration order, and hands each list element to that element's own append, so nested ranges
 * and suggestions are built into the same StringBuilder. The two list setters copy the given
 * Iterable into a fresh ArrayList, so the stored list is a separate object from the caller's
 * collection.
 */
package jetbrains.jetpass.rest.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

/**
 * FIELD access makes JAXB read and write the annotated fields directly, so binding does not pass
 * through the setters and their list-copying logic.
 */
@XmlRootElement(name = "queryAssist")
@XmlAccessorType(XmlAccessType.FIELD)
public class QueryAssistJSON {

    @XmlElement(name = "query")
    private String query;

    @XmlElement(name = "caret")
    private Integer caret;

    @XmlElement(name = "styleRanges")
    private List<QueryStyleRangeJSON> styleRanges;

    @XmlElement(name = "suggestions")
    private List<QuerySuggestItemJSON> suggestions;

    @Nullable
    public String getQuery() {
        return query;
    }

    @Nullable
    public Integer getCaret() {
        return caret;
    }

    /**
     * Returns the stored list itself rather than a copy. It is null until setStyleRanges runs or
     * JAXB fills the field.
     */
    @Nullable
    public Iterable<QueryStyleRangeJSON> getStyleRanges() {
        return styleRanges;
    }

    @Nullable
    public Iterable<QuerySuggestItemJSON> getSuggestions() {
        return suggestions;
    }

    @XmlTransient
    public void setQuery(@Nullable String query) {
        this.query = query;
    }

    @XmlTransient
    public void setCaret(@Nullable Integer caret) {
        this.caret = caret;
    }

    /**
     * A null argument stores an empty list, not null. After any call, appendFields always prints
     * "styleRanges": [] instead of leaving the key out.
     */
    @XmlTransient
    public void setStyleRanges(@Nullable Iterable<QueryStyleRangeJSON> styleRanges) {
        this.styleRanges = new ArrayList<QueryStyleRangeJSON>();
        if (styleRanges != null) {
            for (QueryStyleRangeJSON it : styleRanges) {
                this.styleRanges.add(it);
            }
        }
    }

    @XmlTransient
    public void setSuggestions(@Nullable Iterable<QuerySuggestItemJSON> suggestions) {
        this.suggestions = new ArrayList<QuerySuggestItemJSON>();
        if (suggestions != null) {
            for (QuerySuggestItemJSON it : suggestions) {
                this.suggestions.add(it);
            }
        }
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Each field is preceded by ", " unless it is the first one written. The returned flag is
     * still true only if nothing was written, so a caller appending more properties knows whether
     * it needs a comma. Example: with query "a", caret 3 and both lists null, the output is
     * {"query": "a", "caret": 3}.
     */
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {

        if (query != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("query").append("\": ");
            builder.append('"').append(query).append('"');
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
        if (styleRanges != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("styleRanges").append("\": ");
            builder.append('[');
            // firstV puts ", " only between elements, so a one-element list gives [{...}] and an
            // empty list gives [].
            boolean firstV = true;
            for (QueryStyleRangeJSON v : styleRanges) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        if (suggestions != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("suggestions").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (QuerySuggestItemJSON v : suggestions) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        return firstProperty;
    }
}
