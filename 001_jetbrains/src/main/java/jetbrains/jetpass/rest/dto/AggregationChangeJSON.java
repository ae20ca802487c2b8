/*
 * Represents a change made up of child changes, serialized through JAXB fields and rendered as a
 * JSON-like string. The copy constructor and wrap convert any AggregationChange into this DTO,
 * turning each child into a ChangeJSON. The setter always replaces the list with a fresh copy, and
 * appendFields extends the parent's output with a bracketed list of the children.
 */
package jetbrains.jetpass.rest.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.event.AggregationChange;
import jetbrains.jetpass.api.event.Change;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "aggregationChange")
@XmlAccessorType(XmlAccessType.FIELD)
public class AggregationChangeJSON extends ChangeJSON implements AggregationChange {

  @XmlElement(name = "childChanges")
  private List<ChangeJSON> childChanges;

  public AggregationChangeJSON() {}

  /**
   * Copies the name and type, then builds each child through the ChangeJSON copy constructor, so
   * the children become ChangeJSON objects.
   */
  public AggregationChangeJSON(@NotNull AggregationChange that) {
    this.setFieldName(that.getFieldName());
    this.setFieldType(that.getFieldType());
    // When the source has no children, the setter is skipped and the field stays null, so no
    // childChanges key is printed.
    if (that.getChildChanges() != null) {
      List<ChangeJSON> aggregated = new ArrayList<ChangeJSON>();
      for (Change it : that.getChildChanges()) {
        aggregated.add(new ChangeJSON(it));
      }
      this.setChildChanges(aggregated);
    }
  }

  @Nullable
  public Iterable<ChangeJSON> getChildChanges() {
    return childChanges;
  }

  /**
   * Copies into a new list; null becomes an empty list, which prints as "childChanges": [].
   */
  @XmlTransient
  public void setChildChanges(@Nullable Iterable<ChangeJSON> value) {
    this.childChanges = new ArrayList<ChangeJSON>();
    if (value != null) {
      for (ChangeJSON it : value) {
        this.childChanges.add(it);
      }
    }
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    append(sb);
    return sb.toString();
  }

  @Override
  public StringBuilder append(StringBuilder sb) {
    sb.append('{');
    appendFields(sb, true);
    sb.append('}');
    return sb;
  }

  @Override
  protected boolean appendFields(StringBuilder sb, boolean first) {
    first = super.appendFields(sb, first);
    if (childChanges != null) {
      if (first) {
        first = false;
      } else {
        sb.append(", ");
      }
      sb.append('"').append("childChanges").append("\": ");
      sb.append('[');
      boolean firstV = true;
      for (ChangeJSON v : childChanges) {
        if (firstV) {
          firstV = false;
        } else {
          sb.append(", ");
        }
        v.append(sb);
      }
      sb.append(']');
    }
    return first;
  }

  @NotNull
  public static AggregationChangeJSON wrap(@NotNull AggregationChange that) {
    if (that instanceof AggregationChangeJSON) {
      return (AggregationChangeJSON) that;
    }
    return new AggregationChangeJSON(that);
  }

}
