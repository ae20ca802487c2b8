/*
 * Holds the result of a duplicate-user search as a JAXB-bound object with an identifier, a nested
 * progress object, a cluster count and a list of cluster objects. Binding uses the fields
 * directly, and the setters are marked transient so JAXB ignores them. toString delegates to
 * append, which wraps appendFields in braces. appendFields writes only the non-null fields, in
 * declaration order, and inlines the progress and cluster objects by calling their own append.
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

@XmlRootElement(name = "duplicateUserSearchResult")
@XmlAccessorType(XmlAccessType.FIELD)
public class DuplicateUserSearchResultJSON  {
  @XmlElement(name = "id")
  private String id;
  @XmlElement(name = "progress")
  private DuplicateSearchProgressJSON progress;
  @XmlElement(name = "clusterCount")
  private Integer clusterCount;
  @XmlElement(name = "clusters")
  private List<DuplicateUserClusterJSON> clusters;

  
  @Nullable
  public String getId() {
    return id;
  }

  
  @Nullable
  public DuplicateSearchProgressJSON getProgress() {
    return progress;
  }

  
  @Nullable
  public Integer getClusterCount() {
    return clusterCount;
  }

  
  @Nullable
  public Iterable<DuplicateUserClusterJSON> getClusters() {
    return clusters;
  }

  
  @XmlTransient
  public void setId(@Nullable String id) {
    this.id = id;
  }

  
  @XmlTransient
  public void setProgress(@Nullable DuplicateSearchProgressJSON progress) {
    this.progress = progress;
  }

  
  @XmlTransient
  public void setClusterCount(@Nullable Integer clusterCount) {
    this.clusterCount = clusterCount;
  }

  
  /**
   * Copies the elements into a new list, so adding or removing elements in the caller's iterable
   * later does not change this object. A null argument leaves an empty list rather than null, so
   * toString then prints "clusters": [].
   */
  @XmlTransient
  public void setClusters(@Nullable Iterable<DuplicateUserClusterJSON> clusters) {
    this.clusters = new ArrayList<DuplicateUserClusterJSON>();
    if(clusters != null) {
      for (DuplicateUserClusterJSON it : clusters) {
        this.clusters.add(it);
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
   * Returns the updated first-property flag so a caller can keep adding fields with correct
   * commas. For example, with only id "a" and clusterCount 2 set, it writes "id": "a",
   * "clusterCount": 2 and returns false. With nothing set, it writes nothing and returns the
   * incoming flag unchanged.
   */
  protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
    if (id != null) {
      if(firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      
      builder.append('"').append("id").append("\": ");
      
      builder.append('"').append(id).append('"');
    }
    if (progress != null) {
      if(firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      
      builder.append('"').append("progress").append("\": ");
      
      progress.append(builder);
    }
    if (clusterCount != null) {
      if(firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      
      builder.append('"').append("clusterCount").append("\": ");
      
      builder.append(clusterCount);
    }
    if (clusters != null) {
      if(firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      
      builder.append('"').append("clusters").append("\": ");
      
      builder.append('[');
      {
        // Separate from firstProperty because it places commas between list elements, not between
        // fields. An empty list prints as [].
        boolean firstV = true;
        for (DuplicateUserClusterJSON v : clusters) {
          if(firstV) {
            firstV = false;
          } else {
            builder.append(", ");
          }
          v.append(builder);
        }
      }
      builder.append(']');
    }
    return firstProperty;
  }

}
