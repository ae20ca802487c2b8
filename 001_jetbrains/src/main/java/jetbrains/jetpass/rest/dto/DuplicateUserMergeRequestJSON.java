/*
 * Carries a request to merge duplicate users: a flag named all and a list of clusters. The text
 * form is built by append and appendFields, which hand each cluster to its own append.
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

@XmlRootElement(name = "duplicateUserMergeRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class DuplicateUserMergeRequestJSON {
    @XmlElement(name = "all")
    private Boolean all;
    @XmlElement(name = "clusters")
    private List<DuplicateUserClusterJSON> clusters;

    /**
     * Boxed, so null, false and true are three distinct states, and null must be checked before
     * unboxing.
     */
    @Nullable
    public Boolean isAll() {
        return all;
    }

    @Nullable
    public Iterable<DuplicateUserClusterJSON> getClusters() {
        return clusters;
    }

    @XmlTransient
    public void setAll(@Nullable final Boolean all) {
        this.all = all;
    }

    /**
     * Replaces the list with a fresh copy of the given clusters in order; null yields an empty
     * list, not null.
     */
    @XmlTransient
    public void setClusters(@Nullable final Iterable<DuplicateUserClusterJSON> clusters) {
        this.clusters = new ArrayList<DuplicateUserClusterJSON>();
        if (clusters != null) {
            for (DuplicateUserClusterJSON it : clusters) {
                this.clusters.add(it);
            }
        }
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
     * Writes all unquoted and clusters as a bracketed list of nested objects. With all true and
     * clusters never set, this gives "all": true, while after setClusters(null) it adds ,
     * "clusters": []. Returns true only when neither field was written.
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        if (all != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("all").append("\": ");
            builder.append(all);
        }
        if (clusters != null) {
            if (firstProperty) firstProperty = false;
            else builder.append(", ");
            builder.append('"').append("clusters").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (DuplicateUserClusterJSON v : clusters) {
                if (firstV) firstV = false;
                else builder.append(", ");
                v.append(builder);
            }
            builder.append(']');
        }
        return firstProperty;
    }
}
