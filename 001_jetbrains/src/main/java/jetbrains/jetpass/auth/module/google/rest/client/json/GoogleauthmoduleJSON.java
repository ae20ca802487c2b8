/*
 * Holds a Google authentication module's settings as a JAXB-bound object, adding one nullable
 * field, newUserRestrictDomain, to the inherited external OAuth2 module data. The copy constructor
 * builds an instance from any GoogleAuthModule, converting aliases into AliasJSON copies and
 * auto-join groups into id-only references, and wrap skips that copy when the argument already has
 * this class. toString, append and appendFields together produce JSON-like text, with each class
 * level writing its own non-null fields after its superclass's. Equality and hashing depend only
 * on the id.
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
import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.auth.module.google.rest.client.api.GoogleAuthModule;
import jetbrains.jetpass.auth.module.rest.client.json.Externaloauth2moduleJSON;
import jetbrains.jetpass.rest.dto.AliasJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * GoogleAuthModule JSON object.
 */
@XmlRootElement(name = "googleauthmodule")
@XmlAccessorType(XmlAccessType.FIELD)
public class GoogleauthmoduleJSON extends Externaloauth2moduleJSON implements GoogleAuthModule {
  /**
   * JAXB reads and writes this field directly under the element name given here, because the class
   * uses field access; marking the setter XmlTransient keeps it out of the binding.
   */
  @XmlElement(name = "newUserRestrictDomain")
  private String newUserRestrictDomain;

  public GoogleauthmoduleJSON() {
  }

  /**
   * Copies every property the interface exposes. Null alias or group lists are skipped entirely,
   * so their setters are not called at all in that case.
   */
  public GoogleauthmoduleJSON(@NotNull final GoogleAuthModule that) {
    setId(that.getId());
    setAliasIds(that.getAliasIds());
    if (that.getAliases() != null) {
      final List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
      for (final Alias it : that.getAliases()) {
        aggregated.add(new AliasJSON(it));
      }
      setAliases(aggregated);
    }
    setName(that.getName());
    setOrdinal(that.getOrdinal());
    setAccountsSize(that.getAccountsSize());
    setDisabled(that.isDisabled());
    // Groups are reduced to UserGroupJSON objects that carry only the id, not full copies, so no
    // other group data travels with this object.
    if (that.getAutoJoinGroups() != null) {
      final List<UserGroupJSON> references = new ArrayList<UserGroupJSON>();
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
    setNewUserRestrictDomain(that.getNewUserRestrictDomain());
  }

  @Nullable
  @Override
  public String getNewUserRestrictDomain() {
    return this.newUserRestrictDomain;
  }

  @XmlTransient
  public void setNewUserRestrictDomain(@Nullable final String newUserRestrictDomain) {
    this.newUserRestrictDomain = newUserRestrictDomain;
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
   * The returned flag lets a subclass keep the comma logic going: true means nothing has been
   * written yet. If the superclass wrote nothing and the domain is corp, this adds
   * "newUserRestrictDomain": "corp" with no leading comma.
   */
  protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
    firstProperty = super.appendFields(builder, firstProperty);
    if (this.newUserRestrictDomain != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("newUserRestrictDomain").append("\": ");
      builder.append('"').append(this.newUserRestrictDomain).append('"');
    }
    return firstProperty;
  }

  /**
   * Accepts any GoogleAuthModule implementation, not only this class, and treats it as equal when
   * the ids match. An instance with a null id is equal only to itself.
   */
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof GoogleAuthModule)) {
      return false;
    }
    final GoogleAuthModule that = (GoogleAuthModule)o;
    if (this.getId() != null && this.getId().equals(that.getId())) {
      return true;
    }
    return false;
  }

  /**
   * For a non-null id the arithmetic gives 0 * 31 + id.hashCode(), which is just the id's hash. A
   * null id falls back to identity hashing, which agrees with equals treating such objects as
   * equal only to themselves.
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
  public static GoogleauthmoduleJSON wrap(@NotNull final GoogleAuthModule that) {
    if (that instanceof GoogleauthmoduleJSON) {
      return (GoogleauthmoduleJSON)that;
    }
    return new GoogleauthmoduleJSON(that);
  }
}
