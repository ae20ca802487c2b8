/*
 * Data-transfer form of OpenID user details for JAXB/JSON binding, adding identifier, full name
 * and avatar to the common details DTO. The copy constructor copies from any OpenIDUserDetails,
 * and wrap returns the argument unchanged when it is already this type. toString, append and
 * appendFields build JSON-like text in the same way as the module DTO, with the superclass's
 * properties first. Equality and hashing use only the id.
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
import jetbrains.jetpass.auth.module.openid.rest.client.api.OpenIDUserDetails;
import jetbrains.jetpass.rest.dto.AliasJSON;
import jetbrains.jetpass.rest.dto.AuthmoduleJSON;
import jetbrains.jetpass.rest.dto.DetailsJSON;
import jetbrains.jetpass.rest.dto.EmailJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "openiddetails")
@XmlAccessorType(XmlAccessType.FIELD)
public class OpeniddetailsJSON extends DetailsJSON implements OpenIDUserDetails
{
  @XmlElement(name = "identifier")
  private String identifier;

  @XmlElement(name = "fullName")
  private String fullName;

  @XmlElement(name = "avatar")
  private String avatar;

  public OpeniddetailsJSON()
  {
  }

  /**
   * The email becomes a new EmailJSON copy, while the auth module and the user become references
   * that carry only an id. Any of these that the source returns as null leaves its setter
   * uncalled.
   */
  public OpeniddetailsJSON(@NotNull final OpenIDUserDetails that)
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
    if (that.getEmail() != null)
      setEmail(new EmailJSON(that.getEmail()));
    if (that.getAuthModule() != null)
    {
      AuthmoduleJSON ref = new AuthmoduleJSON();
      ref.setId(that.getAuthModule().getId());
      setAuthModule(ref);
    }
    // The module name is copied separately because the module reference above carries only the id.
    setAuthModuleName(that.getAuthModuleName());
    if (that.getUser() != null)
    {
      UserJSON ref = new UserJSON();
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
  public String getIdentifier()
  {
    return identifier;
  }
  @Nullable
  public String getFullName()
  {
    return fullName;
  }
  @Nullable
  public String getAvatar()
  {
    return avatar;
  }
  @XmlTransient
  public void setIdentifier(@Nullable String identifier)
  {
    this.identifier = identifier;
  }
  @XmlTransient
  public void setFullName(@Nullable String fullName)
  {
    this.fullName = fullName;
  }
  @XmlTransient
  public void setAvatar(@Nullable String avatar)
  {
    this.avatar = avatar;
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
   * The return value is true while no property has been written yet, which tells the next writer
   * whether to add ", ". For example, if the superclass writes nothing and only fullName is "A B",
   * append yields {"fullName": "A B"}.
   */
  protected boolean appendFields(StringBuilder builder, boolean firstProperty)
  {
    firstProperty = super.appendFields(builder, firstProperty);
    if (identifier != null)
    {
      if (firstProperty) firstProperty = false;
      else builder.append(", ");
      builder.append('\"').append("identifier").append("\": ");
      builder.append('\"').append(identifier).append('\"');
    }
    if (fullName != null)
    {
      if (firstProperty) firstProperty = false;
      else builder.append(", ");
      builder.append('\"').append("fullName").append("\": ");
      builder.append('\"').append(fullName).append('\"');
    }
    if (avatar != null)
    {
      if (firstProperty) firstProperty = false;
      else builder.append(", ");
      builder.append('\"').append("avatar").append("\": ");
      builder.append('\"').append(avatar).append('\"');
    }
    return firstProperty;
  }

  public boolean equals(Object o)
  {
    if (this == o) return true;
    if (!(o instanceof OpenIDUserDetails)) return false;
    OpenIDUserDetails that = (OpenIDUserDetails) o;
    // Only a non-null id can make two different objects equal, and the other object can be any
    // OpenIDUserDetails implementation.
    if (null != getId() && getId().equals(that.getId())) return true;
    return false;
  }

  public int hashCode()
  {
    // This falls back to the identity hash when there is no id, which keeps it consistent with
    // equals. Otherwise the result equals the id's own hash.
    if (null == getId()) return System.identityHashCode(this);
    int result = 0;
    result = 31 * result + getId().hashCode();
    return result;
  }

  @NotNull
  public static OpeniddetailsJSON wrap(@NotNull OpenIDUserDetails that)
  {
    // An existing DTO is returned as the same object, not a copy, so mutating the result also
    // mutates the argument.
    if (that instanceof OpeniddetailsJSON)
      return (OpeniddetailsJSON)that;
    return new OpeniddetailsJSON(that);
  }
}
