/*
 * Holds the settings of a JBA authentication module as a JAXB-bound object, adding a nullable
 * Boolean registrationEnabled to the inherited external password module data. The copy constructor
 * builds an instance from any JBAAuthModule, replacing aliases with AliasJSON copies and auto-join
 * groups and the key store with id-only references. wrap uses that constructor only when the
 * argument does not already have this class. toString, append and appendFields produce JSON-like
 * text, with superclass fields written first. equals and hashCode use only the id.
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
import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.auth.module.jba.rest.client.api.JBAAuthModule;
import jetbrains.jetpass.auth.module.rest.client.json.ExternalpasswordauthmoduleJSON;
import jetbrains.jetpass.rest.dto.AliasJSON;
import jetbrains.jetpass.rest.dto.KeyStoreJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JBAAuthModule JSON object.
 */
@XmlRootElement(name = "jbaauthmodule")
@XmlAccessorType(XmlAccessType.FIELD)
public class JbaauthmoduleJSON extends ExternalpasswordauthmoduleJSON implements JBAAuthModule {
  /**
   * The field is a Boolean object rather than a primitive, so null can mean the value was not set.
   * appendFields omits it in that case.
   */
  @XmlElement(name = "registrationEnabled")
  private Boolean registrationEnabled;

  public JbaauthmoduleJSON() {
  }

  /**
   * Copies each property from the interface. The alias, group and key-store steps are skipped when
   * the source returns null for them.
   */
  public JbaauthmoduleJSON(@NotNull final JBAAuthModule that) {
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
    // The key store is reduced to a KeyStoreJSON carrying only its id, so no other key-store
    // contents are copied here.
    if (that.getKeyStore() != null) {
      final KeyStoreJSON ref = new KeyStoreJSON();
      ref.setId(that.getKeyStore().getId());
      setKeyStore(ref);
    }
    setAllowedToSavePassword(that.isAllowedToSavePassword());
    setChangePasswordUri(that.getChangePasswordUri());
    setRegistrationEnabled(that.isRegistrationEnabled());
  }

  @Nullable
  @Override
  public Boolean isRegistrationEnabled() {
    return this.registrationEnabled;
  }

  @XmlTransient
  public void setRegistrationEnabled(@Nullable final Boolean registrationEnabled) {
    this.registrationEnabled = registrationEnabled;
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
   * Unlike the string fields in the other details classes, the Boolean is written without quotes.
   * If nothing came before it, a true value gives "registrationEnabled": true. The returned flag
   * tells a subclass whether a comma is needed before its next property.
   */
  protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
    firstProperty = super.appendFields(builder, firstProperty);
    if (this.registrationEnabled != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("registrationEnabled").append("\": ");
      builder.append(this.registrationEnabled);
    }
    return firstProperty;
  }

  /**
   * Two modules are equal when this one's id is non-null and matches the other's id. The class and
   * settings of the other object are not compared.
   */
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof JBAAuthModule)) {
      return false;
    }
    final JBAAuthModule that = (JBAAuthModule)o;
    if (this.getId() != null && this.getId().equals(that.getId())) {
      return true;
    }
    return false;
  }

  /**
   * Equal to id.hashCode() when the id is set, because the starting 0 contributes nothing.
   * Identity hashing covers a null id.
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
  public static JbaauthmoduleJSON wrap(@NotNull final JBAAuthModule that) {
    if (that instanceof JbaauthmoduleJSON) {
      return (JbaauthmoduleJSON)that;
    }
    return new JbaauthmoduleJSON(that);
  }
}
