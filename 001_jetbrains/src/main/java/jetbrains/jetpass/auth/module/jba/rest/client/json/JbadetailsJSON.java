/*
 * Holds a JBA user's account details as a JAXB-bound object, adding three nullable strings to the
 * inherited details data: login, fullName and changePasswordUrl. The copy constructor turns any
 * JBAUserDetails into this class, and wrap avoids the copy when the argument already has this
 * class. toString calls append, which places the output of appendFields inside braces.
 * appendFields continues the superclass's output with this class's non-null fields. equals and
 * hashCode rely solely on the id.
 */
package jetbrains.jetpass.auth.module.jba.rest.client.json;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.Alias;
import jetbrains.jetpass.auth.module.jba.rest.client.api.JBAUserDetails;
import jetbrains.jetpass.rest.dto.AliasJSON;
import jetbrains.jetpass.rest.dto.AuthmoduleJSON;
import jetbrains.jetpass.rest.dto.DetailsJSON;
import jetbrains.jetpass.rest.dto.EmailJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JBAUserDetails JSON object.
 */
@XmlRootElement(name = "jbadetails")
@XmlAccessorType(XmlAccessType.FIELD)
public class JbadetailsJSON extends DetailsJSON implements JBAUserDetails {
  /**
   * JAXB binds these fields directly by their element names. Each matching setter carries
   * XmlTransient, so only the fields take part in binding.
   */
  @XmlElement(name = "login")
  private String login;
  @XmlElement(name = "fullName")
  private String fullName;
  @XmlElement(name = "changePasswordUrl")
  private String changePasswordUrl;

  public JbadetailsJSON() {
  }

  /**
   * Copies the common details first, then the three JBA-specific strings. The email is copied in
   * full into an EmailJSON, while the auth module and user are kept only as id references.
   */
  public JbadetailsJSON(@NotNull final JBAUserDetails that) {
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
    // A new AuthmoduleJSON holding only the source module's id is stored, not the source object
    // itself.
    if (that.getAuthModule() != null) {
      final AuthmoduleJSON ref = new AuthmoduleJSON();
      ref.setId(that.getAuthModule().getId());
      setAuthModule(ref);
    }
    setAuthModuleName(that.getAuthModuleName());
    // The user reference is likewise id-only, and it is left unset when the source has no user.
    if (that.getUser() != null) {
      final UserJSON ref = new UserJSON();
      ref.setId(that.getUser().getId());
      setUser(ref);
    }
    setLastAccessTime(that.getLastAccessTime());
    setLastAccessAddress(that.getLastAccessAddress());
    setLastAccessUserAgent(that.getLastAccessUserAgent());
    setLogin(that.getLogin());
    setFullName(that.getFullName());
    setChangePasswordUrl(that.getChangePasswordUrl());
  }

  @Nullable
  @Override
  public String getLogin() {
    return this.login;
  }

  @Nullable
  @Override
  public String getFullName() {
    return this.fullName;
  }

  @Nullable
  @Override
  public String getChangePasswordUrl() {
    return this.changePasswordUrl;
  }

  @XmlTransient
  public void setLogin(@Nullable final String login) {
    this.login = login;
  }

  @XmlTransient
  public void setFullName(@Nullable final String fullName) {
    this.fullName = fullName;
  }

  @XmlTransient
  public void setChangePasswordUrl(@Nullable final String changePasswordUrl) {
    this.changePasswordUrl = changePasswordUrl;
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
   * Fields are appended in a fixed order: login, fullName, changePasswordUrl. For example, login u
   * and changePasswordUrl p with fullName null, after a superclass that wrote one field, give ,
   * "login": "u", "changePasswordUrl": "p". The returned false signals that properties have
   * already been written.
   */
  protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
    firstProperty = super.appendFields(builder, firstProperty);
    if (this.login != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("login").append("\": ");
      builder.append('"').append(this.login).append('"');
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
    if (this.changePasswordUrl != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("changePasswordUrl").append("\": ");
      builder.append('"').append(this.changePasswordUrl).append('"');
    }
    return firstProperty;
  }

  /**
   * Matches any JBAUserDetails implementation by id alone. A null id on this side makes the object
   * equal only to itself.
   */
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof JBAUserDetails)) {
      return false;
    }
    final JBAUserDetails that = (JBAUserDetails)o;
    if (this.getId() != null && this.getId().equals(that.getId())) {
      return true;
    }
    return false;
  }

  /**
   * The result is the id's hashCode, since 0 * 31 + h equals h. A null id falls back to identity
   * hashing so that hashCode stays consistent with equals.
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
  public static JbadetailsJSON wrap(@NotNull final JBAUserDetails that) {
    if (that instanceof JbadetailsJSON) {
      return (JbadetailsJSON)that;
    }
    return new JbadetailsJSON(that);
  }
}
