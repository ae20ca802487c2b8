/*
 * Data-transfer form of an OpenID auth module for JAXB/JSON binding. FIELD access binds the
 * annotated fields directly under their element names, while the setters are marked @XmlTransient.
 * The copy constructor takes any OpenIDAuthModule and copies the inherited base and
 * external-module properties plus the seven OpenID strings, and wrap either reuses an instance or
 * builds such a copy. toString produces JSON-like text through append and appendFields, with the
 * superclass output first. Equality and hashing depend only on the id.
 */
package jetbrains.jetpass.auth.module.openid.rest.client.json;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.Alias;
import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.auth.module.openid.rest.client.api.OpenIDAuthModule;
import jetbrains.jetpass.auth.module.rest.client.json.ExternalauthmoduleJSON;
import jetbrains.jetpass.rest.dto.AliasJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "openidauthmodule")
@XmlAccessorType(XmlAccessType.FIELD)
public class OpenidauthmoduleJSON extends ExternalauthmoduleJSON implements OpenIDAuthModule
{
  @XmlElement(name = "emailSchema")
  private String emailSchema;

  @XmlElement(name = "firstNameSchema")
  private String firstNameSchema;

  @XmlElement(name = "lastNameSchema")
  private String lastNameSchema;

  @XmlElement(name = "fullNameSchema")
  private String fullNameSchema;

  @XmlElement(name = "avatarSchema")
  private String avatarSchema;

  @XmlElement(name = "urlPattern")
  private String urlPattern;

  @XmlElement(name = "iconUrl")
  private String iconUrl;

  public OpenidauthmoduleJSON()
  {
  }

  /**
   * Copies from the source one property at a time. Aliases become full AliasJSON copies, but
   * auto-join groups are reduced to references. If the source returns null for aliases or groups,
   * the matching setter is skipped, so that property keeps its initial value.
   */
  public OpenidauthmoduleJSON(@NotNull final OpenIDAuthModule that)
  {
    setId(that.getId());
    setAliasIds(that.getAliasIds());
    if (that.getAliases() != null)
    {
      List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
      for (Alias it : that.getAliases()) {
        aggregated.add(new AliasJSON(it));
      }
      setAliases(aggregated);
    }
    setName(that.getName());
    setOrdinal(that.getOrdinal());
    setAccountsSize(that.getAccountsSize());
    setDisabled(that.isDisabled());
    if (that.getAutoJoinGroups() != null)
    {
      // Each group becomes a new UserGroupJSON that carries only the id, so no other group data
      // reaches the copy.
      List<UserGroupJSON> references = new ArrayList<UserGroupJSON>();
      for (UserGroup it : that.getAutoJoinGroups()) {
        UserGroupJSON ref = new UserGroupJSON();
        ref.setId(it.getId());
        references.add(ref);
      }
      setAutoJoinGroups(references);
    }
    setServerUrl(that.getServerUrl());
    setConnectionTimeout(that.getConnectionTimeout());
    setReadTimeout(that.getReadTimeout());
    setAllowedCreateNewUsers(that.isAllowedCreateNewUsers());
    setEmailSchema(that.getEmailSchema());
    setFirstNameSchema(that.getFirstNameSchema());
    setLastNameSchema(that.getLastNameSchema());
    setFullNameSchema(that.getFullNameSchema());
    setAvatarSchema(that.getAvatarSchema());
    setUrlPattern(that.getUrlPattern());
    setIconUrl(that.getIconUrl());
  }

  @Nullable
  public String getEmailSchema()
  {
    return emailSchema;
  }
  @Nullable
  public String getFirstNameSchema()
  {
    return firstNameSchema;
  }
  @Nullable
  public String getLastNameSchema()
  {
    return lastNameSchema;
  }
  @Nullable
  public String getFullNameSchema()
  {
    return fullNameSchema;
  }
  @Nullable
  public String getAvatarSchema()
  {
    return avatarSchema;
  }
  @Nullable
  public String getUrlPattern()
  {
    return urlPattern;
  }
  @Nullable
  public String getIconUrl()
  {
    return iconUrl;
  }
  @XmlTransient
  public void setEmailSchema(@Nullable String emailSchema)
  {
    this.emailSchema = emailSchema;
  }
  @XmlTransient
  public void setFirstNameSchema(@Nullable String firstNameSchema)
  {
    this.firstNameSchema = firstNameSchema;
  }
  @XmlTransient
  public void setLastNameSchema(@Nullable String lastNameSchema)
  {
    this.lastNameSchema = lastNameSchema;
  }
  @XmlTransient
  public void setFullNameSchema(@Nullable String fullNameSchema)
  {
    this.fullNameSchema = fullNameSchema;
  }
  @XmlTransient
  public void setAvatarSchema(@Nullable String avatarSchema)
  {
    this.avatarSchema = avatarSchema;
  }
  @XmlTransient
  public void setUrlPattern(@Nullable String urlPattern)
  {
    this.urlPattern = urlPattern;
  }
  @XmlTransient
  public void setIconUrl(@Nullable String iconUrl)
  {
    this.iconUrl = iconUrl;
  }

  public String toString()
  {
    return append(new StringBuilder()).toString();
  }

  public StringBuilder append(StringBuilder builder)
  {
    builder.append('{');
    appendFields(builder, true);
    builder.append('}');
    return builder;
  }

  /**
   * The return value reports whether nothing has been written yet, so the caller knows whether the
   * next property needs a leading separator. The superclass writes its properties first, then each
   * non-null field here adds "name": "value" with the value appended as given. For example, if the
   * superclass writes nothing and only emailSchema is "mail", append produces {"emailSchema":
   * "mail"}.
   */
  protected boolean appendFields(StringBuilder builder, boolean firstProperty)
  {
    firstProperty = super.appendFields(builder, firstProperty);
    if (emailSchema != null)
    {
      // The first property written clears the flag, and every later one is preceded by ", ".
      if (firstProperty) firstProperty = false;
      else builder.append(", ");
      builder.append('\"').append("emailSchema").append("\": ");
      builder.append('\"').append(emailSchema).append('\"');
    }
    if (firstNameSchema != null)
    {
      if (firstProperty) firstProperty = false;
      else builder.append(", ");
      builder.append('\"').append("firstNameSchema").append("\": ");
      builder.append('\"').append(firstNameSchema).append('\"');
    }
    if (lastNameSchema != null)
    {
      if (firstProperty) firstProperty = false;
      else builder.append(", ");
      builder.append('\"').append("lastNameSchema").append("\": ");
      builder.append('\"').append(lastNameSchema).append('\"');
    }
    if (fullNameSchema != null)
    {
      if (firstProperty) firstProperty = false;
      else builder.append(", ");
      builder.append('\"').append("fullNameSchema").append("\": ");
      builder.append('\"').append(fullNameSchema).append('\"');
    }
    if (avatarSchema != null)
    {
      if (firstProperty) firstProperty = false;
      else builder.append(", ");
      builder.append('\"').append("avatarSchema").append("\": ");
      builder.append('\"').append(avatarSchema).append('\"');
    }
    if (urlPattern != null)
    {
      if (firstProperty) firstProperty = false;
      else builder.append(", ");
      builder.append('\"').append("urlPattern").append("\": ");
      builder.append('\"').append(urlPattern).append('\"');
    }
    if (iconUrl != null)
    {
      if (firstProperty) firstProperty = false;
      else builder.append(", ");
      builder.append('\"').append("iconUrl").append("\": ");
      builder.append('\"').append(iconUrl).append('\"');
    }
    return firstProperty;
  }

  /**
   * The other object may be any OpenIDAuthModule, not only this class. They are equal only when
   * this object's id is non-null and equal to the other's id. Without an id, an instance equals
   * only itself.
   */
  public boolean equals(Object o)
  {
    if (this == o) return true;
    if (!(o instanceof OpenIDAuthModule)) return false;
    OpenIDAuthModule that = (OpenIDAuthModule) o;
    if (null != getId() && getId().equals(that.getId())) return true;
    return false;
  }

  public int hashCode()
  {
    // An instance with no id falls back to the identity hash, which fits equals treating it as
    // equal only to itself. With an id, the result is 31 * 0 + id.hashCode(), which is simply the
    // id's hash.
    if (null == getId()) return System.identityHashCode(this);
    int result = 0;
    result = 31 * result + getId().hashCode();
    return result;
  }

  @NotNull
  public static OpenidauthmoduleJSON wrap(@NotNull OpenIDAuthModule that)
  {
    // An argument that is already a DTO is returned as the same object, so later changes to the
    // result also change the argument. Any other implementation gets a fresh copy.
    if (that instanceof OpenidauthmoduleJSON)
      return (OpenidauthmoduleJSON)that;
    return new OpenidauthmoduleJSON(that);
  }
}
