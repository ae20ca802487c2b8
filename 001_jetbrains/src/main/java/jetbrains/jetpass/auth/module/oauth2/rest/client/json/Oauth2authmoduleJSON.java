/*
 * Carries the OAuth 2.0 module settings as a JAXB-mapped object named oauth2authmodule, adding the
 * scope, token and user-info endpoints and the response paths to the fields inherited from
 * Externaloauth2moduleJSON. The copy constructor and wrap turn any OAuth2AuthModule into this
 * form, rebuilding aliases as AliasJSON and cutting auto-join groups down to id-only references.
 * toString runs append, which adds the braces and calls appendFields; each level of the hierarchy
 * writes its own non-null properties and passes on the firstProperty flag, so commas fall only
 * between entries. Equality and hashing depend on the id alone.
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
import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.auth.module.oauth2.rest.client.api.OAuth2AuthModule;
import jetbrains.jetpass.auth.module.rest.client.json.Externaloauth2moduleJSON;
import jetbrains.jetpass.rest.dto.AliasJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * With field access, JAXB reads and writes the private fields directly under the element names
 * given on them, not through the getters and setters.
 */
@XmlRootElement(name = "oauth2authmodule")
@XmlAccessorType(XmlAccessType.FIELD)
public class Oauth2authmoduleJSON extends Externaloauth2moduleJSON
  implements OAuth2AuthModule {

  /**
   * Each field below stays null until set; by the interface contract, null means auto-detection,
   * or the server default in the case of scope.
   */
  @XmlElement(name = "scope")
  private String scope;

  @XmlElement(name = "tokenUrl")
  private String tokenUrl;

  /**
   * Boxed so that null, meaning auto-detect, stays distinct from an explicit true or false.
   */
  @XmlElement(name = "formClientAuth")
  private Boolean formClientAuth;

  @XmlElement(name = "userInfoUrl")
  private String userInfoUrl;

  @XmlElement(name = "userIdPath")
  private String userIdPath;

  @XmlElement(name = "userEmailPath")
  private String userEmailPath;

  @XmlElement(name = "userEmailVerifiedPath")
  private String userEmailVerifiedPath;

  @XmlElement(name = "userNamePath")
  private String userNamePath;

  @XmlElement(name = "userPictureIdPath")
  private String userPictureIdPath;

  @XmlElement(name = "userPictureUrlPattern")
  private String userPictureUrlPattern;


  /**
   * No-argument constructor that JAXB uses to create an instance before filling its fields.
   */
  public Oauth2authmoduleJSON() {
  }

  /**
   * Copies the given module's state one property at a time through this object's setters, so the
   * result is a separate JSON object rather than a view of the argument.
   */
  public Oauth2authmoduleJSON(@NotNull final OAuth2AuthModule that) {
    setId(that.getId());
    setAliasIds(that.getAliasIds());
    // A null alias list is skipped, which leaves this object's aliases unset instead of making an
    // empty list; otherwise each alias is rebuilt as a new AliasJSON.
    if (that.getAliases() != null) {
      final List<AliasJSON> aggregated = new ArrayList<>();
      for (final Alias it : that.getAliases()) {
        aggregated.add(new AliasJSON(it));
      }
      setAliases(aggregated);
    }
    setName(that.getName());
    setOrdinal(that.getOrdinal());
    setAccountsSize(that.getAccountsSize());
    setDisabled(that.isDisabled());
    // Each group becomes a bare UserGroupJSON that carries only the id, so any other group data is
    // dropped; a null list leaves the property unset.
    if (that.getAutoJoinGroups() != null) {
      List<UserGroupJSON> references = new ArrayList<>();
      for (final UserGroup it : that.getAutoJoinGroups()) {
        final UserGroupJSON ref = new UserGroupJSON();
        ref.setId(it.getId());
        references.add(ref);
      }
      setAutoJoinGroups(references);
    }
    setServerUrl(that.getServerUrl());
    setConnectionTimeout(that.getConnectionTimeout());
    setReadTimeout(that.getReadTimeout());
    setAllowedCreateNewUsers(that.isAllowedCreateNewUsers());
    setClientId(that.getClientId());
    setClientSecret(that.getClientSecret());
    setRedirectUri(that.getRedirectUri());
    setIconUrl(that.getIconUrl());
    // The OAuth2-specific values are copied as they are, nulls included, so auto-detection
    // settings survive the copy.
    setScope(that.getScope());
    setTokenUrl(that.getTokenUrl());
    setFormClientAuth(that.isFormClientAuth());
    setUserInfoUrl(that.getUserInfoUrl());
    setUserIdPath(that.getUserIdPath());
    setUserEmailPath(that.getUserEmailPath());
    setUserEmailVerifiedPath(that.getUserEmailVerifiedPath());
    setUserNamePath(that.getUserNamePath());
    setUserPictureIdPath(that.getUserPictureIdPath());
    setUserPictureUrlPattern(that.getUserPictureUrlPattern());
  }

  @Override
  @Nullable
  public String getScope() {
    return scope;
  }

  @Override
  @Nullable
  public String getTokenUrl() {
    return tokenUrl;
  }

  @Override
  @Nullable
  public Boolean isFormClientAuth() {
    return formClientAuth;
  }

  @Override
  @Nullable
  public String getUserInfoUrl() {
    return userInfoUrl;
  }

  @Override
  @Nullable
  public String getUserIdPath() {
    return userIdPath;
  }

  @Override
  @Nullable
  public String getUserEmailPath() {
    return userEmailPath;
  }

  @Override
  @Nullable
  public String getUserEmailVerifiedPath() {
    return userEmailVerifiedPath;
  }

  @Override
  @Nullable
  public String getUserNamePath() {
    return userNamePath;
  }

  @Override
  @Nullable
  public String getUserPictureIdPath() {
    return userPictureIdPath;
  }

  @Override
  @Nullable
  public String getUserPictureUrlPattern() {
    return userPictureUrlPattern;
  }

  /**
   * Binding goes through the annotated fields, so each setter is kept out of the XML mapping.
   */
  @XmlTransient
  public void setScope(@Nullable final String scope) {
    this.scope = scope;
  }

  @XmlTransient
  public void setTokenUrl(@Nullable final String tokenUrl) {
    this.tokenUrl = tokenUrl;
  }

  @XmlTransient
  public void setFormClientAuth(@Nullable final Boolean formClientAuth) {
    this.formClientAuth = formClientAuth;
  }

  @XmlTransient
  public void setUserInfoUrl(@Nullable final String userInfoUrl) {
    this.userInfoUrl = userInfoUrl;
  }

  @XmlTransient
  public void setUserIdPath(@Nullable final String userIdPath) {
    this.userIdPath = userIdPath;
  }

  @XmlTransient
  public void setUserEmailPath(@Nullable final String userEmailPath) {
    this.userEmailPath = userEmailPath;
  }

  @XmlTransient
  public void setUserEmailVerifiedPath(@Nullable final String userEmailVerifiedPath) {
    this.userEmailVerifiedPath = userEmailVerifiedPath;
  }

  @XmlTransient
  public void setUserNamePath(@Nullable final String userNamePath) {
    this.userNamePath = userNamePath;
  }

  @XmlTransient
  public void setUserPictureIdPath(@Nullable final String userPictureIdPath) {
    this.userPictureIdPath = userPictureIdPath;
  }

  @XmlTransient
  public void setUserPictureUrlPattern(@Nullable final String userPictureUrlPattern) {
    this.userPictureUrlPattern = userPictureUrlPattern;
  }

  @Override
  public String toString() {
    // Builds a brace-wrapped, JSON-like text of all non-null properties by handing a fresh builder
    // to append.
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
   * Writes the inherited properties first and then each non-null field here as "name": value,
   * leaving null fields out. It returns whether nothing has been written yet, so a subclass can
   * carry on. Example: the parent writes nothing, scope is "read" and formClientAuth is true; the
   * output is "scope": "read", "formClientAuth": true and the method returns false.
   */
  @Override
  protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
    firstProperty = super.appendFields(builder, firstProperty);
    if (scope != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("scope").append("\": ");
      builder.append('"').append(scope).append('"');
    }
    if (tokenUrl != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("tokenUrl").append("\": ");
      builder.append('"').append(tokenUrl).append('"');
    }
    if (formClientAuth != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("formClientAuth").append("\": ");
      // The Boolean is written without quotes, unlike the string fields.
      builder.append(formClientAuth);
    }
    if (userInfoUrl != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("userInfoUrl").append("\": ");
      builder.append('"').append(userInfoUrl).append('"');
    }
    if (userIdPath != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("userIdPath").append("\": ");
      builder.append('"').append(userIdPath).append('"');
    }
    if (userEmailPath != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("userEmailPath").append("\": ");
      builder.append('"').append(userEmailPath).append('"');
    }
    if (userEmailVerifiedPath != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("userEmailVerifiedPath").append("\": ");
      builder.append('"').append(userEmailVerifiedPath).append('"');
    }
    if (userNamePath != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("userNamePath").append("\": ");
      builder.append('"').append(userNamePath).append('"');
    }
    if (userPictureIdPath != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("userPictureIdPath").append("\": ");
      builder.append('"').append(userPictureIdPath).append('"');
    }
    if (userPictureUrlPattern != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("userPictureUrlPattern").append("\": ");
      builder.append('"').append(userPictureUrlPattern).append('"');
    }
    return firstProperty;
  }

  /**
   * Two modules are equal when this object's id is non-null and equals the other's id; the other
   * may be any OAuth2AuthModule implementation. With a null id, only the same instance is equal.
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (!(o instanceof OAuth2AuthModule)) return false;
    final OAuth2AuthModule that = (OAuth2AuthModule) o;
    if (getId() != null && getId().equals(that.getId())) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Without an id the identity hash is used, which matches equals, since it then accepts only
    // the same instance.
    if (getId() == null) {
      return System.identityHashCode(this);
    }
    // With a single component the result is just the id's hash: 0 * 31 + h = h.
    int result = 0;
    result = result * 31 + getId().hashCode();
    return result;
  }


  /**
   * Returns the argument itself when it already has this type, so no copy is made and changes to
   * the result show in the argument; any other implementation is copied with the constructor.
   */
  @NotNull
  public static Oauth2authmoduleJSON wrap(@NotNull final OAuth2AuthModule that) {
    if (that instanceof Oauth2authmoduleJSON) {
      return (Oauth2authmoduleJSON) that;
    }
    return new Oauth2authmoduleJSON(that);
  }


}
