/*
 * Reports the outcome of a dashboard import: a success flag, a list of DashboardImportEventJSON
 * events and a list of DashboardImportMissingEntityJSON entries. JAXB binds the annotated fields,
 * and the list setters copy their argument into a new ArrayList. toString passes a builder through
 * append and appendFields, which in turn call append on every event and missing entry, so the
 * whole result prints as one nested JSON-like string.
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

@XmlRootElement(name = "dashboardImportResult")
@XmlAccessorType(XmlAccessType.FIELD)
public class DashboardImportResultJSON {
    @XmlElement(name = "success")
    private Boolean success;
    @XmlElement(name = "events")
    private List<DashboardImportEventJSON> events;
    @XmlElement(name = "missing")
    private List<DashboardImportMissingEntityJSON> missing;

    /**
     * Returns the boxed flag, which stays null until setSuccess is called, so callers that unbox
     * it must check for null first.
     */
    @Nullable
    public Boolean isSuccess() {
        return this.success;
    }

    @Nullable
    public Iterable<DashboardImportEventJSON> getEvents() {
        return this.events;
    }

    @Nullable
    public Iterable<DashboardImportMissingEntityJSON> getMissing() {
        return this.missing;
    }

    @XmlTransient
    public void setSuccess(@Nullable final Boolean success) {
        this.success = success;
    }

    /**
     * Replaces any earlier list. A null argument gives an empty list, which prints as "events": []
     * rather than being left out.
     */
    @XmlTransient
    public void setEvents(@Nullable final Iterable<DashboardImportEventJSON> events) {
        this.events = new ArrayList<DashboardImportEventJSON>();
        if (events != null) {
            for (final DashboardImportEventJSON it : events) {
                this.events.add(it);
            }
        }
    }

    /**
     * Follows the same copying rule as setEvents.
     */
    @XmlTransient
    public void setMissing(@Nullable final Iterable<DashboardImportMissingEntityJSON> missing) {
        this.missing = new ArrayList<DashboardImportMissingEntityJSON>();
        if (missing != null) {
            for (final DashboardImportMissingEntityJSON it : missing) {
                this.missing.add(it);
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

    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        if (success != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("success").append("\": ");
            // The Boolean is appended unquoted, as in "success": true.
            builder.append(success);
        }
        if (events != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("events").append("\": ");
            // Elements are joined with ", ", with firstV tracking the first element. One event
            // with only message "m" prints as "events": [{"message": "m"}].
            builder.append('[');
            boolean firstV = true;
            for (final DashboardImportEventJSON v : events) {
                if (firstV) firstV = false;
                else builder.append(", ");
                v.append(builder);
            }
            builder.append(']');
        }
        if (missing != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("missing").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (final DashboardImportMissingEntityJSON v : missing) {
                if (firstV) firstV = false;
                else builder.append(", ");
                v.append(builder);
            }
            builder.append(']');
        }
        // True only when success, events and missing are all null.
        return firstProperty;
    }
}
