/*
 * A mutable data carrier for an LDAP user's details, bound to an "ldapdetails" root element. The
 * copy constructor builds it from any details object. It converts nested values into their own
 * carrier types and reduces the linked auth module and user to objects that hold only an id. Text
 * output follows the same chained scheme as the superclass: each level appends its non-null fields
 * and reports whether anything has been written yet. Equality and hashing depend only on the id.
 */
package jetbrains.jetpass.auth.module.ldap.rest.client.json;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.auth.module.ldap.rest.client.api.LdapUserDetails;
import jetbrains.jetpass.rest.dto.JabberJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "ldapdetails")
@XmlAccessorType(XmlAccessType.FIELD)
public class LdapdetailsJSON extends jetbrains.jetpass.rest.dto.DetailsJSON implements LdapUserDetails {
  @XmlElement(name = "userid")
  private String userid;

  @XmlElement(name = "fullName")
  private String fullName;

  @XmlElement(name = "changePasswordUrl")
  private String changePasswordUrl;

  @XmlElement(name = "jabber")
  private JabberJSON jabber;

  @XmlElement(name = "VCSName")
  private String VCSName;


  public LdapdetailsJSON() {
  }

  /**
   * Requires a non-null source. Plain values are copied as they are, while nested objects are
   * converted one by one.
   */
  public LdapdetailsJSON(@NotNull final LdapUserDetails that) {
    setId(that.getId());
    setAliasIds(that.getAliasIds());

    // A null alias list leaves the field unset rather than empty, so "no aliases given" stays
    // distinct from "zero aliases"; an empty list gives an empty converted list.
    if (that.getAliases() != null) {
      List<jetbrains.jetpass.rest.dto.AliasJSON> aggregated = new ArrayList<jetbrains.jetpass.rest.dto.AliasJSON>();
      for (final jetbrains.jetpass.api.Alias it : that.getAliases()) {
        // Each alias is wrapped in a new carrier in the source's iteration order, so duplicates
        // are kept.
        aggregated.add(new jetbrains.jetpass.rest.dto.AliasJSON(it));
      }
      setAliases(aggregated);
    }

    if (that.getEmail() != null) {
      setEmail(new jetbrains.jetpass.rest.dto.EmailJSON(that.getEmail()));
    }
    if (that.getAuthModule() != null) {
      // Only the id is carried over, so the result refers to the module without copying its
      // settings; the same holds for the user below.
      jetbrains.jetpass.rest.dto.AuthmoduleJSON ref = new jetbrains.jetpass.rest.dto.AuthmoduleJSON();
      ref.setId(that.getAuthModule().getId());
      setAuthModule(ref);
    }
    setAuthModuleName(that.getAuthModuleName());
    if (that.getUser() != null) {
      jetbrains.jetpass.rest.dto.UserJSON ref = new jetbrains.jetpass.rest.dto.UserJSON();
      ref.setId(that.getUser().getId());
      setUser(ref);
    }
    setLastAccessTime(that.getLastAccessTime());
    setLastAccessAddress(that.getLastAccessAddress());
    setLastAccessUserAgent(that.getLastAccessUserAgent());
    setUserid(that.getUserid());
    setFullName(that.getFullName());
    setChangePasswordUrl(that.getChangePasswordUrl());
    // A null contact leaves the field null; otherwise it is converted into its own carrier so that
    // it can be bound and written as a nested object.
    if (that.getJabber() != null) {
      setJabber(new JabberJSON(that.getJabber()));
    }
    setVCSName(that.getVCSName());

  }

  @Nullable
  public String getUserid() {
    return userid;
  }

  @Nullable
  public String getFullName() {
    return fullName;
  }

  @Nullable
  public String getChangePasswordUrl() {
    return changePasswordUrl;
  }

  @Nullable
  public JabberJSON getJabber() {
    return jabber;
  }

  @Nullable
  public String getVCSName() {
    return VCSName;
  }

  @XmlTransient
  public void setUserid(@Nullable String userid) {
    this.userid = userid;
  }

  @XmlTransient
  public void setFullName(@Nullable String fullName) {
    this.fullName = fullName;
  }

  @XmlTransient
  public void setChangePasswordUrl(@Nullable String changePasswordUrl) {
    this.changePasswordUrl = changePasswordUrl;
  }

  @XmlTransient
  public void setJabber(@Nullable JabberJSON jabber) {
    this.jabber = jabber;
  }

  @XmlTransient
  public void setVCSName(@Nullable String VCSName) {
    this.VCSName = VCSName;
  }

  @Override
  public String toString() {
    return append(new StringBuilder()).toString();
  }

  @Override
  public StringBuilder append(final StringBuilder builder) {
    builder.append('{');
    // Starts with the flag set to true so that the first entry at any level of the chain gets no
    // leading separator.
    appendFields(builder, true)
;
    builder.append('}');
    return builder;
  }

  @Override
  protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
    boolean _firstProperty = super.appendFields(builder, firstProperty);
    if (userid != null) {
      if (_firstProperty) {
        _firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("userid").append("\": ");
      builder.append('"').append(userid).append('"');
    }
    if (fullName != null) {
      if (_firstProperty) {
        _firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("fullName").append("\": ");
      builder.append('"').append(fullName).append('"');
    }
    if (changePasswordUrl != null) {
      if (_firstProperty) {
        _firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("changePasswordUrl").append("\": ");
      builder.append('"').append(changePasswordUrl).append('"');
    }
    if (jabber != null) {
      if (_firstProperty) {
        _firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("jabber").append("\": ");
      // The contact writes itself through its own append, so it appears as a nested object rather
      // than a quoted string.
      jabber.append(builder);
    }
    if (VCSName != null) {
      if (_firstProperty) {
        _firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("VCSName").append("\": ");
      builder.append('"').append(VCSName).append('"');
    }
    return _firstProperty;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Any implementation of the interface can match, so comparison works across wrapped and
    // unwrapped forms that share an id.
    if (!(o instanceof LdapUserDetails)) return false;

    final LdapUserDetails that = (LdapUserDetails) o;
    if (getId() != null && getId().equals(that.getId()))
      return true;
    return false;
  }

  @Override
  public int hashCode() {
    // do not return 0 if getId() == null
    if (getId() == null)
      return System.identityHashCode(this);

    // Equal to the id's own hash when an id is present; objects without an id fall back to the
    // identity hash, in line with equals.
    int result = 0;
    result = 31 * result + getId().hashCode();
    return result;
  }

  @NotNull
  public static LdapdetailsJSON wrap(@NotNull final LdapUserDetails that) {
    // Reuses the argument when it is already this type, so changes made through either reference
    // affect both.
    if (that instanceof LdapdetailsJSON)
      return ((LdapdetailsJSON) that);
    return new LdapdetailsJSON(that);
  }
}
