/*
 * Holds an avatar picture URL plus an email address, marshalled by JAXB from its fields and tagged
 * "gravatar" for Jackson's type naming. It can be built from any GRAvatar, and wrap avoids a copy
 * when the argument is already this class. Its text form comes from append and appendFields, which
 * extend the parent's output with the email.
 */
package jetbrains.jetpass.rest.dto;

import com.fasterxml.jackson.annotation.JsonTypeName;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.authority.profile.GRAvatar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "gravatar")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeName("gravatar")
public class GravatarJSON extends AvatarJSON implements GRAvatar {
  @XmlElement(name = "email")
  private String email;

  public GravatarJSON() {
  }

  /**
   * Copies the picture URL through the parent's setter first, then the email.
   */
  public GravatarJSON(@NotNull final GRAvatar that) {
    setPictureUrl(that.getPictureUrl());
    setEmail(that.getEmail());
  }

  @Nullable
  public String getEmail() {
    return email;
  }

  @XmlTransient
  public void setEmail(@Nullable final String email) {
    this.email = email;
  }

  @Override
  public String toString() {
    return append(new StringBuilder()).toString();
  }

  public StringBuilder append(final StringBuilder builder) {
    builder.append('{');
    appendFields(builder, true);
    builder.append('}');
    return builder;
  }

  protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
    firstProperty = super.appendFields(builder, firstProperty);
    if (email != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("email").append("\": ");
      // The email is placed between quotes as given, so an email a@b adds "email": "a@b", preceded
      // by a comma if the parent already wrote a field.
      builder.append('"').append(email).append('"');
    }
    return firstProperty;
  }

  /**
   * For a GravatarJSON the same instance comes back, so changes made through the result affect the
   * caller's object. Any other GRAvatar gets a fresh copy.
   */
  @NotNull
  public static GravatarJSON wrap(@NotNull final GRAvatar that) {
    if (that instanceof GravatarJSON)
      return (GravatarJSON) that;
    return new GravatarJSON(that);
  }
}
