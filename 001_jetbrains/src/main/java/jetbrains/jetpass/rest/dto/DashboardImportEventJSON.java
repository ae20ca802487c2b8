/*
 * Describes one event of a dashboard import as three optional strings: a message, a path and a
 * severity. The object is bound to XML through its fields, and toString, append and appendFields
 * turn it into JSON-like text. DashboardImportResultJSON calls append on each of its events to
 * print them inline.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "dashboardImportEvent")
@XmlAccessorType(XmlAccessType.FIELD)
public class DashboardImportEventJSON {
    @XmlElement(name = "message")
    private String message;
    @XmlElement(name = "path")
    private String path;
    @XmlElement(name = "severity")
    private String severity;

    @Nullable
    public String getMessage() {
        return this.message;
    }

    @Nullable
    public String getPath() {
        return this.path;
    }

    @Nullable
    public String getSeverity() {
        return this.severity;
    }

    @XmlTransient
    public void setMessage(@Nullable final String message) {
        this.message = message;
    }

    @XmlTransient
    public void setPath(@Nullable final String path) {
        this.path = path;
    }

    @XmlTransient
    public void setSeverity(@Nullable final String severity) {
        this.severity = severity;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Wraps the output of appendFields in braces and returns the same builder, which lets list
     * owners print this object inside their own arrays.
     */
    public StringBuilder append(final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Properties are checked in a fixed order: message, then path, then severity. Each is quoted
     * and skipped when null, and the ", " separator goes before every written property but the
     * first. With only path "p" and severity "warn" set, the text is {"path": "p", "severity":
     * "warn"}.
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        if (message != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("message").append("\": ");
            builder.append('"').append(message).append('"');
        }
        if (path != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("path").append("\": ");
            builder.append('"').append(path).append('"');
        }
        if (severity != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("severity").append("\": ");
            builder.append('"').append(severity).append('"');
        }
        return firstProperty;
    }
}
