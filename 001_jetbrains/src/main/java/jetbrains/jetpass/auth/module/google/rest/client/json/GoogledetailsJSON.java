/*
 * Holds a Google user's account details as a JAXB-bound object, adding three nullable strings to
 * the inherited details data: identifier, fullName and avatar. The copy constructor fills an
 * instance from any GoogleUserDetails, and wrap returns the argument unchanged when it already has
 * this class. toString delegates to append, which wraps the output of appendFields in braces.
 * appendFields first lets the superclass write its fields and then adds this class's non-null
 * ones. Equality and hashing depend only on the id.
 */
package jetbrains.jetpass.auth.module.google.rest.client.json;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.Alias;
import jetbrains.jetpass.auth.module.google.rest.client.api.GoogleUserDetails;
import jetbrains.jetpass.rest.dto.AliasJSON;
import jetbrains.jetpass.rest.dto.AuthmoduleJSON;
import jetbrains.jetpass.rest.dto.DetailsJSON;
import jetbrains.jetpass.rest.dto.EmailJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * GoogleUserDetails JSON object.
 */
@XmlRootElement(name = "googledetails")
@XmlAccessorType(XmlAccessType.FIELD)
public class GoogledetailsJSON extends DetailsJSON implements GoogleUserDetails {
  /**
   * All three fields are bound by field access under their element names, and their setters are
   * marked XmlTransient so JAXB ignores them.
   */
  @XmlElement(name = "identifier")
  private String identifier;
  @XmlElement(name = "fullName")
  private String fullName;
  @XmlElement(name = "avatar")
  private String avatar;

  public GoogledetailsJSON() {
  }

  /**
   * Copies the shared details first, then the three Google-specific strings. Nested objects are
   * treated differently: the email becomes a full EmailJSON built from the source email, while the
   * auth module and user become new objects carrying only their id.
   */
  public GoogledetailsJSON(@NotNull final GoogleUserDetails that) {
    setId(that.getId());
    setAliasIds(that.getAliasIds());
    if (that.getAliases() != null) {
      final List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
      for (final Alias it : that.getAliases()) {
        aggregated.add(new AliasJSON(it));
      }
      setAliases(aggregated);
    }
    if (that.getEmail() != null) {
      setEmail(new EmailJSON(that.getEmail()));
    }
    // Only the id is kept, so any other auth-module data on the source is dropped here.
    if (that.getAuthModule() != null) {
      final AuthmoduleJSON ref = new AuthmoduleJSON();
      ref.setId(that.getAuthModule().getId());
      setAuthModule(ref);
    }
    setAuthModuleName(that.getAuthModuleName());
    // Like the auth module, the user becomes an id-only UserJSON object, and the step is skipped
    // when the source has no user.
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

  @Nullable
  @Override
  public String getIdentifier() {
    return this.identifier;
  }

  @Nullable
  @Override
  public String getFullName() {
    return this.fullName;
  }

  @Nullable
  @Override
  public String getAvatar() {
    return this.avatar;
  }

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
   * Each non-null field adds a comma only after the first property written at any class level. For
   * example, with nothing from the superclass, identifier a, fullName null and avatar b, the
   * output is "identifier": "a", "avatar": "b". The null field is skipped and leaves no extra
   * comma.
   */
  protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
    firstProperty = super.appendFields(builder, firstProperty);
    if (this.identifier != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("identifier").append("\": ");
      builder.append('"').append(this.identifier).append('"');
    }
    if (this.fullName != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("fullName").append("\": ");
      builder.append('"').append(this.fullName).append('"');
    }
    if (this.avatar != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("avatar").append("\": ");
      builder.append('"').append(this.avatar).append('"');
    }
    return firstProperty;
  }

  /**
   * Any GoogleUserDetails with the same non-null id counts as equal, whatever its class or other
   * field values.
   */
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof GoogleUserDetails)) {
      return false;
    }
    final GoogleUserDetails that = (GoogleUserDetails)o;
    if (this.getId() != null && this.getId().equals(that.getId())) {
      return true;
    }
    return false;
  }

  /**
   * Returns the id's own hash, since 0 * 31 adds nothing. If the id is null it falls back to the
   * identity hash.
   */
  public int hashCode() {
    if (this.getId() == null) {
      return System.identityHashCode(this);
    }
    int result = 0;
    result = result * 31 + this.getId().hashCode();
    return result;
  }

  @NotNull
  public static GoogledetailsJSON wrap(@NotNull final GoogleUserDetails that) {
    if (that instanceof GoogledetailsJSON) {
      return (GoogledetailsJSON)that;
    }
    return new GoogledetailsJSON(that);
  }
}
