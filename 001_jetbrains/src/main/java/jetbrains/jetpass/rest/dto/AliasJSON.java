/*
 * Holds an alias as an id plus an action string, bound to JSON/XML through JAXB fields and printed
 * as a JSON-like string of its non-null fields. Identity rests on the id alone: equals and
 * hashCode ignore the action, and wrap reuses an existing instance or copies any other Alias.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.Alias;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "alias")
@XmlAccessorType(XmlAccessType.FIELD)
public class AliasJSON implements Alias {

  @XmlElement(name = "id")
  private String id;

  @XmlElement(name = "action")
  private String action;

  public AliasJSON() {}

  public AliasJSON(@NotNull Alias that) {
    this.setId(that.getId());
    this.setAction(that.getAction());
  }

  @Nullable
  public String getId() {
    return id;
  }

  @Nullable
  public String getAction() {
    return action;
  }

  @XmlTransient
  public void setId(@Nullable String value) {
    this.id = value;
  }

  @XmlTransient
  public void setAction(@Nullable String value) {
    this.action = value;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    append(sb);
    return sb.toString();
  }

  public StringBuilder append(StringBuilder sb) {
    sb.append('{');
    appendFields(sb, true);
    sb.append('}');
    return sb;
  }

  protected boolean appendFields(StringBuilder sb, boolean first) {
    if (id != null) {
      if (first) {
        first = false;
      } else {
        sb.append(", ");
      }
      sb.append('"').append("id").append("\": ");
      sb.append('"').append(id).append('"');
    }
    if (action != null) {
      if (first) {
        first = false;
      } else {
        sb.append(", ");
      }
      sb.append('"').append("action").append("\": ");
      sb.append('"').append(action).append('"');
    }
    return first;
  }

  /**
   * Equal when it is the same instance, or when the other object is any Alias whose id equals this
   * non-null id. Two aliases with null ids are equal only if they are the same object.
   */
  @Override
  public boolean equals(Object that) {
    if (this == that) return true;
    if (!(that instanceof Alias)) return false;
    final Alias aliasJSON = (Alias) that;
    if (this.getId() != null && this.getId().equals(aliasJSON.getId())) return true;
    return false;
  }

  @Override
  public int hashCode() {
    // Falls back to the identity hash for a null id, which matches equals, since equals then
    // accepts only the same instance.
    if (this.getId() == null) return System.identityHashCode(this);
    int result = 0;
    // Because result starts at 0, this is just the id's hash: 31 * 0 + h = h.
    result = 31 * result + this.getId().hashCode();
    return result;
  }

  @NotNull
  public static AliasJSON wrap(@NotNull Alias that) {
    if (that instanceof AliasJSON) {
      return (AliasJSON) that;
    }
    return new AliasJSON(that);
  }

}
