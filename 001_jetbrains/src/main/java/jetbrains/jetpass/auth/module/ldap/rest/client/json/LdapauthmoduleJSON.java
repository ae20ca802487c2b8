/*
 * A mutable data carrier for LDAP module settings, bound to an "ldapauthmodule" root element
 * through its fields. It is filled either by the binding or by the copy constructor, which lets
 * the superclass copy the inherited fields first and then copies the ten LDAP values. toString,
 * append and appendFields together build a JSON-like text. Each level of the class chain appends
 * its own non-null fields and passes a first-property flag along, so commas land only between
 * entries. Identity for equals and hashCode rests only on the id, and wrap avoids copying objects
 * that are already of this type.
 */
package jetbrains.jetpass.auth.module.ldap.rest.client.json;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.auth.module.ldap.rest.client.api.LdapAuthModule;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "ldapauthmodule")
@XmlAccessorType(XmlAccessType.FIELD)
public class LdapauthmoduleJSON extends jetbrains.jetpass.auth.module.rest.client.json.ExternalpasswordauthmoduleJSON implements LdapAuthModule {
  @XmlElement(name = "filter")
  private String filter;

  @XmlElement(name = "formatDN")
  private String formatDN;

  @XmlElement(name = "emailAttributeName")
  private String emailAttributeName;

  @XmlElement(name = "fullNameAttributeName")
  private String fullNameAttributeName;

  @XmlElement(name = "jabberAttributeName")
  private String jabberAttributeName;

  @XmlElement(name = "userIdAttributeName")
  private String userIdAttributeName;

  @XmlElement(name = "VCSNameAttributeName")
  private String VCSNameAttributeName;

  @XmlElement(name = "bindUserLogin")
  private String bindUserLogin;

  @XmlElement(name = "bindUserPassword")
  private String bindUserPassword;

  /**
   * Boxed so that "not set" (null) stays distinct from false; a null value is left out of the
   * appended text.
   */
  @XmlElement(name = "useBindUser")
  private Boolean useBindUser;


  public LdapauthmoduleJSON() {
  }

  /**
   * Copies every value as is, nulls included, so the result mirrors the source's settings; the
   * source must not be null because its getters are called directly.
   */
  public LdapauthmoduleJSON(@NotNull final LdapAuthModule that) {
    super(that);
    setFilter(that.getFilter());
    setFormatDN(that.getFormatDN());
    setEmailAttributeName(that.getEmailAttributeName());
    setFullNameAttributeName(that.getFullNameAttributeName());
    setJabberAttributeName(that.getJabberAttributeName());
    setUserIdAttributeName(that.getUserIdAttributeName());
    setVCSNameAttributeName(that.getVCSNameAttributeName());
    setBindUserLogin(that.getBindUserLogin());
    setBindUserPassword(that.getBindUserPassword());
    setUseBindUser(that.isUseBindUser());

  }

  @Nullable
  public String getFilter() {
    return filter;
  }

  @Nullable
  public String getFormatDN() {
    return formatDN;
  }

  @Nullable
  public String getEmailAttributeName() {
    return emailAttributeName;
  }

  @Nullable
  public String getFullNameAttributeName() {
    return fullNameAttributeName;
  }

  @Nullable
  public String getJabberAttributeName() {
    return jabberAttributeName;
  }

  @Nullable
  public String getUserIdAttributeName() {
    return userIdAttributeName;
  }

  @Nullable
  public String getVCSNameAttributeName() {
    return VCSNameAttributeName;
  }

  @Nullable
  public String getBindUserLogin() {
    return bindUserLogin;
  }

  @Nullable
  public String getBindUserPassword() {
    return bindUserPassword;
  }

  @Nullable
  public Boolean isUseBindUser() {
    return useBindUser;
  }

  /**
   * With field access chosen for the class, the setters are marked transient so the binding does
   * not also treat them as properties; binding reads and writes the fields directly.
   */
  @XmlTransient
  public void setFilter(@Nullable String filter) {
    this.filter = filter;
  }

  @XmlTransient
  public void setFormatDN(@Nullable String formatDN) {
    this.formatDN = formatDN;
  }

  @XmlTransient
  public void setEmailAttributeName(@Nullable String emailAttributeName) {
    this.emailAttributeName = emailAttributeName;
  }

  @XmlTransient
  public void setFullNameAttributeName(@Nullable String fullNameAttributeName) {
    this.fullNameAttributeName = fullNameAttributeName;
  }

  @XmlTransient
  public void setJabberAttributeName(@Nullable String jabberAttributeName) {
    this.jabberAttributeName = jabberAttributeName;
  }

  @XmlTransient
  public void setUserIdAttributeName(@Nullable String userIdAttributeName) {
    this.userIdAttributeName = userIdAttributeName;
  }

  @XmlTransient
  public void setVCSNameAttributeName(@Nullable String VCSNameAttributeName) {
    this.VCSNameAttributeName = VCSNameAttributeName;
  }

  @XmlTransient
  public void setBindUserLogin(@Nullable String bindUserLogin) {
    this.bindUserLogin = bindUserLogin;
  }

  @XmlTransient
  public void setBindUserPassword(@Nullable String bindUserPassword) {
    this.bindUserPassword = bindUserPassword;
  }

  @XmlTransient
  public void setUseBindUser(@Nullable Boolean useBindUser) {
    this.useBindUser = useBindUser;
  }

  @Override
  public String toString() {
    // Produces the same text as append on a fresh builder, so the password is shown masked here as
    // well.
    return append(new StringBuilder()).toString();
  }

  @Override
  public StringBuilder append(final StringBuilder builder) {
    // The braces are added only at this outermost level; appendFields at each level writes bare
    // comma-separated entries, which lets subclasses and superclasses share one pair of braces.
    builder.append('{');
    appendFields(builder, true);
    builder.append('}');
    return builder;
  }

  @Override
  protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
    boolean _firstProperty = super.appendFields(builder, firstProperty);
    if (filter != null) {
      // The first written entry clears the flag instead of adding a separator; every later entry
      // adds ", " before itself.
      if (_firstProperty) {
        _firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("filter").append("\": ");
      builder.append('"').append(filter).append('"');
    }
    if (formatDN != null) {
      if (_firstProperty) {
        _firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("formatDN").append("\": ");
      builder.append('"').append(formatDN).append('"');
    }
    if (emailAttributeName != null) {
      if (_firstProperty) {
        _firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("emailAttributeName").append("\": ");
      builder.append('"').append(emailAttributeName).append('"');
    }
    if (fullNameAttributeName != null) {
      if (_firstProperty) {
        _firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("fullNameAttributeName").append("\": ");
      builder.append('"').append(fullNameAttributeName).append('"');
    }
    if (jabberAttributeName != null) {
      if (_firstProperty) {
        _firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("jabberAttributeName").append("\": ");
      builder.append('"').append(jabberAttributeName).append('"');
    }
    if (userIdAttributeName != null) {
      if (_firstProperty) {
        _firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("userIdAttributeName").append("\": ");
      builder.append('"').append(userIdAttributeName).append('"');
    }
    if (VCSNameAttributeName != null) {
      if (_firstProperty) {
        _firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("VCSNameAttributeName").append("\": ");
      builder.append('"').append(VCSNameAttributeName).append('"');
    }
    if (bindUserLogin != null) {
      if (_firstProperty) {
        _firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("bindUserLogin").append("\": ");
      builder.append('"').append(bindUserLogin).append('"');
    }
    if (bindUserPassword != null) {
      if (_firstProperty) {
        _firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("bindUserPassword").append("\": ");
      // The real password never enters the text: any non-null value, even an empty one, is written
      // as three asterisks.
      builder.append('"').append("***").append('"');
    }
    if (useBindUser != null) {
      if (_firstProperty) {
        _firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("useBindUser").append("\": ");
      // Written without quotes, so it appears as a bare true or false.
      builder.append(useBindUser);
    }
    return _firstProperty;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Accepts any implementation of the interface, not only this class, so a wrapped copy and its
    // source compare equal when their ids match.
    if (!(o instanceof LdapAuthModule)) return false;

    final LdapAuthModule that = (LdapAuthModule) o;
    // An object without an id equals only itself, through the reference check above, because a
    // null id never matches anything here.
    if (getId() != null && getId().equals(that.getId()))
      return true;
    return false;
  }

  @Override
  public int hashCode() {
    // do not return 0 if getId() == null
    if (getId() == null)
      return System.identityHashCode(this);

    // With an id, the result works out to 31 * 0 + id.hashCode(), that is, just the id's hash,
    // which matches equals comparing ids alone.
    int result = 0;
    result = 31 * result + getId().hashCode();
    return result;
  }

  @NotNull
  public static LdapauthmoduleJSON wrap(@NotNull final LdapAuthModule that) {
    // The same instance is returned with no copy, so later changes to the result also change the
    // argument; any other implementation gets a new copy.
    if (that instanceof LdapauthmoduleJSON)
      return ((LdapauthmoduleJSON) that);
    return new LdapauthmoduleJSON(that);
  }
}
