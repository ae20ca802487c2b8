/*
 * Adds an avatarUrl to the picture URL handled through AvatarJSON. JAXB maps it as urlavatar, and
 * Jackson uses urlavatar as its type name. The copy constructor and wrap turn any URLAvatar into
 * this type, and toString prints the inherited fields first, then avatarUrl.
 */
package jetbrains.jetpass.rest.dto;

import com.fasterxml.jackson.annotation.JsonTypeName;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.authority.profile.URLAvatar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JSON-aware implementation of {@code URLAvatar}.
 */
@XmlRootElement(name = "urlavatar")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeName("urlavatar")
public class UrlavatarJSON extends AvatarJSON implements URLAvatar {
  @XmlElement(name = "avatarUrl")
  private String avatarUrl;

  public UrlavatarJSON() {
  }

  /**
   * Copies the picture URL through the inherited setter, then the avatar URL.
   */
  public UrlavatarJSON(@NotNull URLAvatar that) {
    setPictureUrl(that.getPictureUrl());
    setAvatarUrl(that.getAvatarUrl());
  }

  /**
   * {@inheritDoc}
   */

  @Override
  @Nullable
  public String getAvatarUrl() {
    return avatarUrl;
  }

  @XmlTransient
  public void setAvatarUrl(@Nullable String avatarUrl) {
    this.avatarUrl = avatarUrl;
  }

  @Override
  public String toString() {
    return append(new StringBuilder()).toString();
  }

  @Override
  public StringBuilder append(StringBuilder builder) {
    builder.append('{');
    appendFields(builder, true);
    builder.append('}');
    return builder;
  }

  @Override
  protected boolean appendFields(StringBuilder builder, boolean first) {
    // The superclass writes its fields first and returns the flag, so avatarUrl gets a leading
    // comma only if something came before it.
    first = super.appendFields(builder, first);
    if (avatarUrl != null) {
      if (first) {
        first = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("avatarUrl").append("\": ");
      builder.append('"').append(avatarUrl).append('"');
    }
    return first;
  }

  /**
   * Wraps specified {@code URLAvatar} object.
   */
  @NotNull
  public static UrlavatarJSON wrap(@NotNull URLAvatar that) {
    // Returns the argument itself when it is already this type; otherwise it returns a copy.
    if (that instanceof UrlavatarJSON) {
      return (UrlavatarJSON)that;
    }
    return new UrlavatarJSON(that);
  }
}
