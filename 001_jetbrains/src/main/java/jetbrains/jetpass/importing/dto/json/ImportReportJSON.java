package jetbrains.jetpass.importing.dto.json;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

/**
 * Answer to a bulk import: one item per imported entry, in the order they were sent.
 */
@XmlRootElement(name = "importReport")
@XmlAccessorType(XmlAccessType.FIELD)
public class ImportReportJSON {
    @XmlElement(name = "items")
    private List<ItemJSON> items;

    public ImportReportJSON() {
    }

    /**
     * Null only while neither the setter nor JAXB has filled the list.
     */
    @Nullable
    public Iterable<ItemJSON> getItems() {
        return items;
    }

    @XmlTransient
    public void setItems(@Nullable final Iterable<ItemJSON> items) {
        // Copies into a new list. Null gives an empty list, so toString prints "items": [] rather
        // than leaving the key out.
        this.items = new ArrayList<ItemJSON>();
        if (items != null) {
            for (ItemJSON it : items) {
                this.items.add(it);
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
        if (items != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("items").append("\": ");
            builder.append('[');
            boolean firstV = true;
            // Entries are separated by ", "; one item with id "7" gives {"items": [{"id": "7"}]}.
            for (ItemJSON v : items) {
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
