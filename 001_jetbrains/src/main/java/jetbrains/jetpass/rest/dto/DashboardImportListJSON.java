/*
 * Wraps a list of DashboardImportJSON items as a JAXB root element. setItems copies the given
 * Iterable into this object's own list, and toString prints the items as a JSON-like array by
 * calling append on each one.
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

@XmlRootElement(name = "dashboardImportList")
@XmlAccessorType(XmlAccessType.FIELD)
public class DashboardImportListJSON {
    @XmlElement(name = "items")
    private List<DashboardImportJSON> items;

    @Nullable
    public Iterable<DashboardImportJSON> getItems() {
        return this.items;
    }

    /**
     * Replaces any earlier list with a new one. A null argument leaves an empty list, so the items
     * property then prints as [].
     */
    @XmlTransient
    public void setItems(@Nullable final Iterable<DashboardImportJSON> items) {
        this.items = new ArrayList<DashboardImportJSON>();
        if (items != null) {
            for (final DashboardImportJSON it : items) {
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
     * Items are separated by ", ". If setItems was never called, the field is null and the output
     * is just {}.
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        if (items != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("items").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (final DashboardImportJSON v : items) {
                if (firstV) firstV = false;
                else builder.append(", ");
                v.append(builder);
            }
            builder.append(']');
        }
        return firstProperty;
    }
}
