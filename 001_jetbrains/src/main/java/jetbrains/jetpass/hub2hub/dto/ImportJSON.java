/*
 * Describes one import run for JAXB binding: its id, three URLs, the current phase and a list of
 * conflicts. JAXB binds the annotated private fields directly under field access, while the
 * setters are marked XmlTransient and serve code that builds instances by hand. toString, append
 * and appendFields produce JSON-like text of the non-null fields in declaration order, delegating
 * the phase and each conflict to their own append methods on the same builder.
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

@XmlRootElement(name = "import")
@XmlAccessorType(XmlAccessType.FIELD)
public class ImportJSON {


    @XmlElement(name = "id")
    private String id;
    @XmlElement(name = "adminConsoleUrl")
    private String adminConsoleUrl;
    @XmlElement(name = "remoteUrl")
    private String remoteUrl;
    @XmlElement(name = "localUrl")
    private String localUrl;
    @XmlElement(name = "phase")
    private ImportPhaseJSON phase;
    /**
     * A List field, though the getter and setter use Iterable; JAXB fills it directly, and
     * setConflicts always replaces it with a new list.
     */
    @XmlElement(name = "conflicts")
    private List<ConflictJSON> conflicts;

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getAdminConsoleUrl() {
        return adminConsoleUrl;
    }

    @Nullable
    public String getRemoteUrl() {
        return remoteUrl;
    }

    @Nullable
    public String getLocalUrl() {
        return localUrl;
    }

    @Nullable
    public ImportPhaseJSON getPhase() {
        return phase;
    }

    /**
     * Returns the field itself, not a copy, so removals through its iterator reach this object.
     */
    @Nullable
    public Iterable<ConflictJSON> getConflicts() {
        return conflicts;
    }

    @XmlTransient
    public void setId(@Nullable String id) {
        this.id = id;
    }

    @XmlTransient
    public void setAdminConsoleUrl(@Nullable String adminConsoleUrl) {
        this.adminConsoleUrl = adminConsoleUrl;
    }

    @XmlTransient
    public void setRemoteUrl(@Nullable String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    @XmlTransient
    public void setLocalUrl(@Nullable String localUrl) {
        this.localUrl = localUrl;
    }

    @XmlTransient
    public void setPhase(@Nullable ImportPhaseJSON phase) {
        this.phase = phase;
    }

    /**
     * Copies the items into a fresh ArrayList, so later changes to the passed Iterable do not
     * affect this object. A null argument yields an empty list, not null, so the output then shows
     * "conflicts": [] instead of leaving the key out.
     */
    @XmlTransient
    public void setConflicts(@Nullable Iterable<ConflictJSON> conflicts) {
        this.conflicts = new ArrayList<>();
        if (conflicts != null) {
            for (ConflictJSON item : conflicts) {
                this.conflicts.add(item);
            }
        }
    }


    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Surrounds the output of appendFields with braces and returns the same builder.
     */
    public StringBuilder append(StringBuilder stringBuilder) {
        stringBuilder.append('{');
        appendFields(stringBuilder, true);
        stringBuilder.append('}');

        return stringBuilder;
    }

    /**
     * Appends each non-null field as "name": value with ", " between written entries; strings are
     * quoted, while phase and conflicts are nested. Returns true only when nothing was written, so
     * callers can keep adding properties with correct separators.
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
                stringBuilder.append('"').append(id).append('"');
            }
        }
        if (adminConsoleUrl != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                stringBuilder.append(", ");
            }
            stringBuilder.append('"').append("adminConsoleUrl").append("\": ");
            {
                stringBuilder.append('"').append(adminConsoleUrl).append('"');
            }
        }
        if (remoteUrl != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                stringBuilder.append(", ");
            }
            stringBuilder.append('"').append("remoteUrl").append("\": ");
            {
                stringBuilder.append('"').append(remoteUrl).append('"');
            }
        }
        if (localUrl != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                stringBuilder.append(", ");
            }
            stringBuilder.append('"').append("localUrl").append("\": ");
            {
                stringBuilder.append('"').append(localUrl).append('"');
            }
        }
        if (phase != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                stringBuilder.append(", ");
            }
            stringBuilder.append('"').append("phase").append("\": ");
            {
                phase.append(stringBuilder);
            }
        }
        if (conflicts != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                stringBuilder.append(", ");
            }
            stringBuilder.append('"').append("conflicts").append("\": ");
            {
                // The array keeps its own first flag, separate from firstProperty, so commas
                // between elements do not depend on the outer fields. Example: conflicts A and B
                // give [A, B], and an empty list gives [].
                stringBuilder.append('[');
                boolean first = true;
                for (ConflictJSON item : conflicts) {
                    if (first) {
                        first = false;
                    } else {
                        stringBuilder.append(", ");
                    }

                    item.append(stringBuilder);
                }
                stringBuilder.append(']');
            }
        }

        return firstProperty;
    }

}
