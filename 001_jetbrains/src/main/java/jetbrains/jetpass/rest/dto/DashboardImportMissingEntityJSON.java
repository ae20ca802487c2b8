/*
 * Names an entity by its type and id strings, for the list of missing entities in
 * DashboardImportResultJSON. JAXB binds the two fields, and toString builds JSON-like text through
 * append and appendFields.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "dashboardImportMissingEntity")
@XmlAccessorType(XmlAccessType.FIELD)
public class DashboardImportMissingEntityJSON {
    @XmlElement(name = "entityType")
    private String entityType;
    @XmlElement(name = "entityId")
    private String entityId;

    @Nullable
    public String getEntityType() {
        return this.entityType;
    }

    @Nullable
    public String getEntityId() {
        return this.entityId;
    }

    @XmlTransient
    public void setEntityType(@Nullable final String entityType) {
        this.entityType = entityType;
    }

    @XmlTransient
    public void setEntityId(@Nullable final String entityId) {
        this.entityId = entityId;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Returns the builder it was given, so the result object can place this entry inside its
     * missing array.
     */
    public StringBuilder append(final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * entityType is written before entityId, and each is quoted. With both null the method writes
     * nothing and returns true, so the text is {}. With type "user" and id "42" the text is
     * {"entityType": "user", "entityId": "42"}.
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        if (entityType != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("entityType").append("\": ");
            builder.append('"').append(entityType).append('"');
        }
        if (entityId != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("entityId").append("\": ");
            builder.append('"').append(entityId).append('"');
        }
        return firstProperty;
    }
}
