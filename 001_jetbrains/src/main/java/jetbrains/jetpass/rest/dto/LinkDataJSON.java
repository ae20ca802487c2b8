/*
 * Holds a link's id and its display text in a JAXB-bound object that binds through its fields. It
 * can be created empty, copied from any LinkData, or obtained through wrap, which reuses an
 * existing instance instead of copying. toString writes the non-null fields as JSON-like text, and
 * equals and hashCode depend on the id alone.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.event.LinkData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "linkData")
@XmlAccessorType(XmlAccessType.FIELD)
public class LinkDataJSON implements LinkData {
  @XmlElement(name = "id")
  private java.lang.String id;
  @XmlElement(name = "presentation")
  private java.lang.String presentation;

  public LinkDataJSON() {
  }

  /**
   * Copies both values through the setters. The new object keeps its own references, so later
   * setter calls on that do not affect it.
   */
  public LinkDataJSON(@NotNull final LinkData that) {
    setId(that.getId());
    setPresentation(that.getPresentation());
  }

  @Nullable
  public java.lang.String getId() {
    return id;
  }

  @Nullable
  public java.lang.String getPresentation() {
    return presentation;
  }

  @XmlTransient
  public void setId(@Nullable final java.lang.String id) {
    this.id = id;
  }

  @XmlTransient
  public void setPresentation(@Nullable final java.lang.String presentation) {
    this.presentation = presentation;
  }

  public java.lang.String toString() {
    return append(new java.lang.StringBuilder()).toString();
  }

  /**
   * Wraps the fields in braces. When every field is null, the result is just {}.
   */
  public java.lang.StringBuilder append(final java.lang.StringBuilder builder) {
    builder.append('{');
    final boolean firstProperty = appendFields(builder, true);
    builder.append('}');
    return builder;
  }

  /**
   * firstProperty stays true until some field is written, and each later field is preceded by ",
   * ". The returned flag is still true only when the caller passed true and both fields were null.
   * Example: id "7" with a null presentation gives "id": "7".
   */
  protected boolean appendFields(final java.lang.StringBuilder builder, boolean firstProperty) {
    if (id != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("id").append("\": ");
      builder.append('"').append(id).append('"');
    }
    if (presentation != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("presentation").append("\": ");
      builder.append('"').append(presentation).append('"');
    }
    return firstProperty;
  }

  @Override
  public boolean equals(final java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof LinkData)) {
      return false;
    }
    final LinkData that = (LinkData)o;
    if (((getId() != null) && getId().equals(that.getId()))) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    if ((getId() == null)) {
      return java.lang.System.identityHashCode(this);
    }
    int result = 0;
    result = ((result * 31) + getId().hashCode());
    return result;
  }

  @NotNull
  public static LinkDataJSON wrap(@NotNull final LinkData that) {
    if (that instanceof LinkDataJSON) {
      return LinkDataJSON.class.cast(that);
    }
    return new LinkDataJSON(that);
  }
}
