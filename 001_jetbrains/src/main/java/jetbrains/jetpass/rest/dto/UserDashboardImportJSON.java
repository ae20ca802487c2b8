/*
 * Carries an id and a user as plain strings, together with a favorite flag and an ordinal, and
 * JAXB maps them under userDashboardImport. It implements no interface and has no copy constructor
 * or wrap, so values arrive only through the setters or by binding to the annotated fields.
 * toString renders the non-null fields through append and appendFields.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

/**
 * JSON-aware representation of a user dashboard referenced by ids.
 */
@XmlRootElement(name = "userDashboardImport")
@XmlAccessorType(XmlAccessType.FIELD)
public class UserDashboardImportJSON {
  /**
   * All four fields are nullable wrappers, and a null one is left out of the toString text.
   */
  @XmlElement(name = "id")
  private String id;

  @XmlElement(name = "user")
  private String user;

  @XmlElement(name = "favorite")
  private Boolean favorite;

  @XmlElement(name = "ordinal")
  private Integer ordinal;

  @Nullable
  public String getId() {
    return id;
  }

  @Nullable
  public String getUser() {
    return user;
  }

  @Nullable
  public Boolean isFavorite() {
    return favorite;
  }

  @Nullable
  public Integer getOrdinal() {
    return ordinal;
  }

  @XmlTransient
  public void setId(@Nullable String id) {
    this.id = id;
  }

  @XmlTransient
  public void setUser(@Nullable String user) {
    this.user = user;
  }

  @XmlTransient
  public void setFavorite(@Nullable Boolean favorite) {
    this.favorite = favorite;
  }

  @XmlTransient
  public void setOrdinal(@Nullable Integer ordinal) {
    this.ordinal = ordinal;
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
   * Writes id, user, favorite and ordinal in that order, quoting the strings but not the Boolean
   * or the Integer. With only user "u" and ordinal 2 set, append gives {"user": "u", "ordinal":
   * 2}. The returned flag is true when no field was written, in which case append gives {}.
   */
  protected boolean appendFields(StringBuilder builder, boolean first) {
    if (id != null) {
      if (first) {
        first = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("id").append("\": ");
      builder.append('"').append(id).append('"');
    }
    if (user != null) {
      if (first) {
        first = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("user").append("\": ");
      builder.append('"').append(user).append('"');
    }
    if (favorite != null) {
      if (first) {
        first = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("favorite").append("\": ");
      builder.append(favorite);
    }
    if (ordinal != null) {
      if (first) {
        first = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("ordinal").append("\": ");
      builder.append(ordinal);
    }
    return first;
  }
}
