/*
 * Carries the progress of a duplicate search as a phase name and two counts, bound by JAXB through
 * its fields. toString builds text through append and appendFields, which write only the non-null
 * values.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "duplicateSearchProgress")
@XmlAccessorType(XmlAccessType.FIELD)
public class DuplicateSearchProgressJSON {
    @XmlElement(name = "phase")
    private String phase;
    /**
     * progress and total are boxed Integers, so an unset count stays null and is left out of the
     * text form rather than shown as 0.
     */
    @XmlElement(name = "progress")
    private Integer progress;
    @XmlElement(name = "total")
    private Integer total;

    @Nullable
    public String getPhase() {
        return phase;
    }

    @Nullable
    public Integer getProgress() {
        return progress;
    }

    @Nullable
    public Integer getTotal() {
        return total;
    }

    @XmlTransient
    public void setPhase(@Nullable final String phase) {
        this.phase = phase;
    }

    @XmlTransient
    public void setProgress(@Nullable final Integer progress) {
        this.progress = progress;
    }

    @XmlTransient
    public void setTotal(@Nullable final Integer total) {
        this.total = total;
    }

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
     * Adds each set field as "name": value, with ", " before all but the first one written. phase
     * is quoted and the counts are not, so phase "scan", progress 3 and total 10 give "phase":
     * "scan", "progress": 3, "total": 10. The returned flag is true only if nothing was written,
     * letting a caller append further fields with correct separators.
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        if (phase != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("phase").append("\": ");
            builder.append('"').append(phase).append('"');
        }
        if (progress != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("progress").append("\": ");
            builder.append(progress);
        }
        if (total != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("total").append("\": ");
            builder.append(total);
        }
        return firstProperty;
    }
}
