/*
 * Holds a user's OAuth 2.0 account details as a JAXB-mapped object named oauth2details, adding an
 * identifier, full name and avatar to the fields of DetailsJSON. The copy constructor and wrap
 * convert any OAuth2UserDetails: the email is rebuilt as EmailJSON, while the auth module and user
 * are kept as id-only references. toString goes through append and appendFields, which write the
 * parent's non-null properties and then these three. Equality and hashing follow the id alone.
 */
package jetbrains.jetpass.auth.module.oauth2.rest.client.json;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.Alias;
import jetbrains.jetpass.auth.module.oauth2.rest.client.api.OAuth2UserDetails;
import jetbrains.jetpass.rest.dto.AliasJSON;
import jetbrains.jetpass.rest.dto.AuthmoduleJSON;
import jetbrains.jetpass.rest.dto.DetailsJSON;
import jetbrains.jetpass.rest.dto.EmailJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "oauth2details")
@XmlAccessorType(XmlAccessType.FIELD)
public class Oauth2detailsJSON extends DetailsJSON
  implements OAuth2UserDetails {

  @XmlElement(name = "identifier")
  private String identifier;

  @XmlElement(name = "fullName")
  private String fullName;

  @XmlElement(name = "avatar")
  private String avatar;


  /**
   * No-argument constructor that JAXB uses to create an instance before filling its fields.
   */
  public Oauth2detailsJSON() {
  }

  /**
   * Copies the details one property at a time; a null alias list, email, auth module or user
   * leaves that property unset.
   */
  public Oauth2detailsJSON(@NotNull final OAuth2UserDetails that) {
    setId(that.getId());
    setAliasIds(that.getAliasIds());
    if (that.getAliases() != null) {
      final List<AliasJSON> aggregated = new ArrayList<>();
      for (final Alias it : that.getAliases()) {
        aggregated.add(new AliasJSON(it));
      }
      setAliases(aggregated);
    }
    if (that.getEmail() != null) {
      setEmail(new EmailJSON(that.getEmail()));
    }
    // Only the ids of the auth module and the user are kept, each in a new reference object, so
    // none of their other data is copied.
    if (that.getAuthModule() != null) {
      final AuthmoduleJSON ref = new AuthmoduleJSON();
      ref.setId(that.getAuthModule().getId());
      setAuthModule(ref);
    }
    setAuthModuleName(that.getAuthModuleName());
    if (that.getUser() != null) {
      final UserJSON ref = new UserJSON();
      ref.setId(that.getUser().getId());
      setUser(ref);
    }
    setLastAccessTime(that.getLastAccessTime());
    setLastAccessAddress(that.getLastAccessAddress());
    setLastAccessUserAgent(that.getLastAccessUserAgent());
    setIdentifier(that.getIdentifier());
    setFullName(that.getFullName());
    setAvatar(that.getAvatar());
  }

  @Override
  @Nullable
  public String getIdentifier() {
    return identifier;
  }

  @Override
  @Nullable
  public String getFullName() {
    return fullName;
  }

  @Override
  @Nullable
  public String getAvatar() {
    return avatar;
  }

  /**
   * Binding goes through the annotated fields, so the setters are kept out of the XML mapping.
   */
  @XmlTransient
  public void setIdentifier(@Nullable final String identifier) {
    this.identifier = identifier;
  }

  @XmlTransient
  public void setFullName(@Nullable final String fullName) {
    this.fullName = fullName;
  }

  @XmlTransient
  public void setAvatar(@Nullable final String avatar) {
    this.avatar = avatar;
  }

  @Override
  public String toString() {
    return append(new StringBuilder()).toString();
  }

  @Override
  public StringBuilder append(final StringBuilder builder) {
    builder.append('{');
    appendFields(builder, true);
    builder.append('}');
    return builder;
  }

  /**
   * Writes after the parent's properties, putting each non-null field as "name": "value" with a
   * comma before it unless nothing came earlier. Example: the parent writes nothing and only
   * identifier "42" is set; the output is "identifier": "42" and the method returns false.
   */
  @Override
  protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
    firstProperty = super.appendFields(builder, firstProperty);
    if (identifier != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("identifier").append("\": ");
      builder.append('"').append(identifier).append('"');
    }
    if (fullName != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("fullName").append("\": ");
      builder.append('"').append(fullName).append('"');
    }
    if (avatar != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("avatar").append("\": ");
      builder.append('"').append(avatar).append('"');
    }
    return firstProperty;
  }

  /**
   * Equal when this object's id is non-null and matches the other's id, for any OAuth2UserDetails
   * implementation; with a null id, only the same instance is equal.
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (!(o instanceof OAuth2UserDetails)) return false;
    final OAuth2UserDetails that = (OAuth2UserDetails) o;
    if (getId() != null && getId().equals(that.getId())) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With no id the identity hash is used, matching equals; otherwise the result equals the id's
    // hash.
    if (getId() == null) {
      return System.identityHashCode(this);
    }
    int result = 0;
    result = result * 31 + getId().hashCode();
    return result;
  }


  /**
   * Returns the argument unchanged when it is already this type, so no copy is made; any other
   * implementation is copied with the constructor.
   */
  @NotNull
  public static Oauth2detailsJSON wrap(@NotNull final OAuth2UserDetails that) {
    if (that instanceof Oauth2detailsJSON) {
      return (Oauth2detailsJSON) that;
    }
    return new Oauth2detailsJSON(that);
  }

}
