/*
 * Carries one user account between the REST layer and the user model, readable and writable as XML
 * through JAXB field binding and as JSON through Jackson with a "type" property. The copy
 * constructor turns any User into this form: nested values are wrapped in their own JSON types,
 * and groups and licenses are reduced to id-only references. The collection setters always store a
 * fresh ArrayList, and a null argument becomes an empty list. toString, append and appendFields
 * build JSON-like text, writing the superclass fields first and then this class's non-null fields.
 * Identity rests only on the id, which equals, hashCode and wrap all build on.
 */
package jetbrains.jetpass.rest.dto;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.Alias;
import jetbrains.jetpass.api.authority.SshPublicKey;
import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.api.authority.VCSUserName;
import jetbrains.jetpass.api.authority.auth.ApprovedScope;
import jetbrains.jetpass.api.authority.auth.PermanentToken;
import jetbrains.jetpass.api.authority.auth.RefreshToken;
import jetbrains.jetpass.api.authority.details.UserDetails;
import jetbrains.jetpass.api.authority.profile.Contact;
import jetbrains.jetpass.api.authority.profile.EmailContact;
import jetbrains.jetpass.api.authority.profile.JabberContact;
import jetbrains.jetpass.api.security.ProjectRole;
import jetbrains.jetpass.api.security.SpaceRole;
import jetbrains.jetpass.api.settings.LicenseSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JAXB reads and writes the annotated fields directly. Jackson tags output with "type": "user",
 * and its defaultImpl makes input that has no "type" property deserialize as UserJSON.
 */
@XmlRootElement(name = "user")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = UserJSON.class)
@JsonTypeName("user")
public class UserJSON extends AuthorityHolderJSON implements User {
  @XmlElement(name = "login")
  private String login;
  /**
   * The boxed Boolean allows a third state, unset (null); appendFields leaves out a null flag
   * rather than printing false.
   */
  @XmlElement(name = "banned")
  private Boolean banned;
  @XmlElement(name = "banReason")
  private String banReason;
  @XmlElement(name = "guest")
  private Boolean guest;
  @XmlElement(name = "avatar")
  private AvatarJSON avatar;
  @XmlElement(name = "profile")
  private ProfileJSON profile;
  @XmlElement(name = "contacts")
  private List<ContactJSON> contacts;
  /**
   * When filled by the copy constructor, each entry holds only the group id, so no other group
   * data is sent with the user.
   */
  @XmlElement(name = "groups")
  private List<UserGroupJSON> groups;
  @XmlElement(name = "details")
  private List<DetailsJSON> details;
  @XmlElement(name = "VCSUserNames")
  private List<VcsUserNameJSON> VCSUserNames;
  @XmlElement(name = "sshPublicKeys")
  private List<SshPublicKeyJSON> sshPublicKeys;
  /**
   * When filled by the copy constructor, each entry holds only the license id, in the same way as
   * groups.
   */
  @XmlElement(name = "licenses")
  private List<LicenseJSON> licenses;
  /**
   * Stored as given, without cloning, so the DTO and its source can share one Calendar instance.
   */
  @XmlElement(name = "creationTime")
  private Calendar creationTime;
  @XmlElement(name = "lastAccessTime")
  private Calendar lastAccessTime;
  @XmlElement(name = "refreshTokens")
  private List<RefreshTokenJSON> refreshTokens;
  @XmlElement(name = "permanentTokens")
  private List<PermanentTokenJSON> permanentTokens;
  @XmlElement(name = "approvedScopes")
  private List<ApprovedScopeJSON> approvedScopes;

  public UserJSON() {
  }

  /**
   * Every nullable collection of the source is converted only when it is non-null, so a missing
   * source list leaves the field at its constructor default of null. An empty source list gives an
   * empty list, and toString prints an empty list as [] but leaves a null one out.
   */
  public UserJSON(@NotNull User that) {
    setId(that.getId());
    setAliasIds(that.getAliasIds());
    if (that.getAliases() != null) {
      final List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
      for (Alias it : that.getAliases()) {
        aggregated.add(new AliasJSON(it));
      }
      setAliases(aggregated);
    }
    setName(that.getName());
    if (that.getRoles() != null) {
      final List<SpaceRoleJSON> aggregated = new ArrayList<SpaceRoleJSON>();
      for (SpaceRole it : that.getRoles()) {
        aggregated.add(new SpaceRoleJSON(it));
      }
      setRoles(aggregated);
    }
    if (that.getProjectRoles() != null) {
      final List<ProjectRoleJSON> aggregated = new ArrayList<ProjectRoleJSON>();
      for (ProjectRole it : that.getProjectRoles()) {
        aggregated.add(new ProjectRoleJSON(it));
      }
      setProjectRoles(aggregated);
    }
    if (that.getTransitiveProjectRoles() != null) {
      final List<ProjectRoleJSON> aggregated = new ArrayList<ProjectRoleJSON>();
      for (ProjectRole it : that.getTransitiveProjectRoles()) {
        aggregated.add(new ProjectRoleJSON(it));
      }
      setTransitiveProjectRoles(aggregated);
    }
    setLogin(that.getLogin());
    setBanned(that.isBanned());
    setBanReason(that.getBanReason());
    setGuest(that.isGuest());
    if (that.getAvatar() != null) {
      setAvatar(new AvatarJSON(that.getAvatar()));
    }
    if (that.getProfile() != null) {
      setProfile(new ProfileJSON(that.getProfile()));
    }
    // Each contact keeps its kind, so an email or jabber address is copied with it.
    if (that.getContacts() != null) {
      final List<ContactJSON> aggregated = new ArrayList<ContactJSON>();
      for (Contact it : that.getContacts()) {
        aggregated.add(it instanceof EmailContact ? new EmailJSON((EmailContact) it)
                       : it instanceof JabberContact ? new JabberJSON((JabberContact) it) : new ContactJSON(it));
      }
      setContacts(aggregated);
    }
    // Each group becomes a new UserGroupJSON with only its id set, a reference rather than a full
    // copy of the group.
    if (that.getGroups() != null) {
      final List<UserGroupJSON> references = new ArrayList<UserGroupJSON>();
      for (UserGroup it : that.getGroups()) {
        final UserGroupJSON ref = new UserGroupJSON();
        ref.setId(it.getId());
        references.add(ref);
      }
      setGroups(references);
    }
    if (that.getDetails() != null) {
      final List<DetailsJSON> aggregated = new ArrayList<DetailsJSON>();
      for (UserDetails it : that.getDetails()) {
        aggregated.add(new DetailsJSON(it));
      }
      setDetails(aggregated);
    }
    if (that.getVCSUserNames() != null) {
      final List<VcsUserNameJSON> aggregated = new ArrayList<VcsUserNameJSON>();
      for (VCSUserName it : that.getVCSUserNames()) {
        aggregated.add(new VcsUserNameJSON(it));
      }
      setVCSUserNames(aggregated);
    }
    if (that.getSshPublicKeys() != null) {
      final List<SshPublicKeyJSON> aggregated = new ArrayList<SshPublicKeyJSON>();
      for (SshPublicKey it : that.getSshPublicKeys()) {
        aggregated.add(new SshPublicKeyJSON(it));
      }
      setSshPublicKeys(aggregated);
    }
    if (that.getLicenses() != null) {
      // Licenses are reduced to id-only references in the same way as groups.
      final List<LicenseJSON> references = new ArrayList<LicenseJSON>();
      for (LicenseSettings it : that.getLicenses()) {
        final LicenseJSON ref = new LicenseJSON();
        ref.setId(it.getId());
        references.add(ref);
      }
      setLicenses(references);
    }
    // Both times are stored as the source returns them, with no copy or time-zone change.
    setCreationTime(that.getCreationTime());
    setLastAccessTime(that.getLastAccessTime());
    if (that.getRefreshTokens() != null) {
      final List<RefreshTokenJSON> aggregated = new ArrayList<RefreshTokenJSON>();
      for (RefreshToken it : that.getRefreshTokens()) {
        aggregated.add(new RefreshTokenJSON(it));
      }
      setRefreshTokens(aggregated);
    }
    if (that.getPermanentTokens() != null) {
      final List<PermanentTokenJSON> aggregated = new ArrayList<PermanentTokenJSON>();
      for (PermanentToken it : that.getPermanentTokens()) {
        aggregated.add(new PermanentTokenJSON(it));
      }
      setPermanentTokens(aggregated);
    }
    if (that.getApprovedScopes() != null) {
      final List<ApprovedScopeJSON> aggregated = new ArrayList<ApprovedScopeJSON>();
      for (ApprovedScope it : that.getApprovedScopes()) {
        aggregated.add(new ApprovedScopeJSON(it));
      }
      setApprovedScopes(aggregated);
    }
  }

  @Override
  @Nullable
  public String getLogin() {
    return login;
  }

  @Override
  @Nullable
  public Boolean isBanned() {
    return banned;
  }

  @Override
  @Nullable
  public String getBanReason() {
    return banReason;
  }

  @Override
  @Nullable
  public Boolean isGuest() {
    return guest;
  }

  @Override
  @Nullable
  public AvatarJSON getAvatar() {
    return avatar;
  }

  @Override
  @Nullable
  public ProfileJSON getProfile() {
    return profile;
  }

  /**
   * Returns the internal list itself rather than a copy, so anything that changes it through a
   * cast changes this object.
   */
  @Override
  @Nullable
  public Iterable<ContactJSON> getContacts() {
    return contacts;
  }

  @Override
  @Nullable
  public Iterable<UserGroupJSON> getGroups() {
    return groups;
  }

  @Override
  @Nullable
  public Iterable<DetailsJSON> getDetails() {
    return details;
  }

  @Override
  @Nullable
  public Iterable<VcsUserNameJSON> getVCSUserNames() {
    return VCSUserNames;
  }

  @Override
  @Nullable
  public Iterable<SshPublicKeyJSON> getSshPublicKeys() {
    return sshPublicKeys;
  }

  @Override
  @Nullable
  public Iterable<LicenseJSON> getLicenses() {
    return licenses;
  }

  @Override
  @Nullable
  public Calendar getCreationTime() {
    return creationTime;
  }

  @Override
  @Nullable
  public Calendar getLastAccessTime() {
    return lastAccessTime;
  }

  @Override
  @Nullable
  public Iterable<RefreshTokenJSON> getRefreshTokens() {
    return refreshTokens;
  }

  @Override
  @Nullable
  public Iterable<PermanentTokenJSON> getPermanentTokens() {
    return permanentTokens;
  }

  @Override
  @Nullable
  public Iterable<ApprovedScopeJSON> getApprovedScopes() {
    return approvedScopes;
  }

  @XmlTransient
  public void setLogin(@Nullable String login) {
    this.login = login;
  }

  @XmlTransient
  public void setBanned(@Nullable Boolean banned) {
    this.banned = banned;
  }

  @XmlTransient
  public void setBanReason(@Nullable String banReason) {
    this.banReason = banReason;
  }

  @XmlTransient
  public void setGuest(@Nullable Boolean guest) {
    this.guest = guest;
  }

  @XmlTransient
  public void setAvatar(@Nullable AvatarJSON avatar) {
    this.avatar = avatar;
  }

  @XmlTransient
  public void setProfile(@Nullable ProfileJSON profile) {
    this.profile = profile;
  }

  /**
   * Copies the elements into a new list, so later changes to the caller's Iterable do not reach
   * this object. Null gives an empty list, never null. For example, setContacts(null) followed by
   * toString prints "contacts": [].
   */
  @XmlTransient
  public void setContacts(@Nullable Iterable<ContactJSON> contacts) {
    this.contacts = new ArrayList<ContactJSON>();
    if (contacts != null) {
      for (ContactJSON it : contacts) {
        this.contacts.add(it);
      }
    }
  }

  /**
   * Stores the given group objects as they are; unlike the copy constructor, it does not reduce
   * them to id-only references.
   */
  @XmlTransient
  public void setGroups(@Nullable Iterable<UserGroupJSON> groups) {
    this.groups = new ArrayList<UserGroupJSON>();
    if (groups != null) {
      for (UserGroupJSON it : groups) {
        this.groups.add(it);
      }
    }
  }

  @XmlTransient
  public void setDetails(@Nullable Iterable<DetailsJSON> details) {
    this.details = new ArrayList<DetailsJSON>();
    if (details != null) {
      for (DetailsJSON it : details) {
        this.details.add(it);
      }
    }
  }

  @XmlTransient
  public void setVCSUserNames(@Nullable Iterable<VcsUserNameJSON> VCSUserNames) {
    this.VCSUserNames = new ArrayList<VcsUserNameJSON>();
    if (VCSUserNames != null) {
      for (VcsUserNameJSON it : VCSUserNames) {
        this.VCSUserNames.add(it);
      }
    }
  }

  @XmlTransient
  public void setSshPublicKeys(@Nullable Iterable<SshPublicKeyJSON> sshPublicKeys) {
    this.sshPublicKeys = new ArrayList<SshPublicKeyJSON>();
    if (sshPublicKeys != null) {
      for (SshPublicKeyJSON it : sshPublicKeys) {
        this.sshPublicKeys.add(it);
      }
    }
  }

  @XmlTransient
  public void setLicenses(@Nullable Iterable<LicenseJSON> licenses) {
    this.licenses = new ArrayList<LicenseJSON>();
    if (licenses != null) {
      for (LicenseJSON it : licenses) {
        this.licenses.add(it);
      }
    }
  }

  @XmlTransient
  public void setCreationTime(@Nullable Calendar creationTime) {
    this.creationTime = creationTime;
  }

  @XmlTransient
  public void setLastAccessTime(@Nullable Calendar lastAccessTime) {
    this.lastAccessTime = lastAccessTime;
  }

  /**
   * The same copy-into-a-new-list rule as setContacts applies, so after any call to this setter
   * the field is never null.
   */
  @XmlTransient
  public void setRefreshTokens(@Nullable Iterable<RefreshTokenJSON> refreshTokens) {
    this.refreshTokens = new ArrayList<RefreshTokenJSON>();
    if (refreshTokens != null) {
      for (RefreshTokenJSON it : refreshTokens) {
        this.refreshTokens.add(it);
      }
    }
  }

  @XmlTransient
  public void setPermanentTokens(@Nullable Iterable<PermanentTokenJSON> permanentTokens) {
    this.permanentTokens = new ArrayList<PermanentTokenJSON>();
    if (permanentTokens != null) {
      for (PermanentTokenJSON it : permanentTokens) {
        this.permanentTokens.add(it);
      }
    }
  }

  @XmlTransient
  public void setApprovedScopes(@Nullable Iterable<ApprovedScopeJSON> approvedScopes) {
    this.approvedScopes = new ArrayList<ApprovedScopeJSON>();
    if (approvedScopes != null) {
      for (ApprovedScopeJSON it : approvedScopes) {
        this.approvedScopes.add(it);
      }
    }
  }

  @Override
  public String toString() {
    // Produces the same text that append writes into a fresh builder, wrapped in braces.
    return append(new StringBuilder()).toString();
  }

  @Override
  public StringBuilder append(final StringBuilder builder) {
    builder.append('{');
    appendFields(builder, true);
    return builder.append('}');
  }

  @Override
  protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
    firstProperty = super.appendFields(builder, firstProperty);
    if (login != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('\"').append("login").append("\": ");
      // The text is placed between quotes as it is, with no escaping of characters inside it.
      builder.append('\"').append(login).append('\"');
    }
    if (banned != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('\"').append("banned").append("\": ");
      // The Boolean is written unquoted, as true or false.
      builder.append(banned);
    }
    if (banReason != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('\"').append("banReason").append("\": ");
      builder.append('\"').append(banReason).append('\"');
    }
    if (guest != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('\"').append("guest").append("\": ");
      builder.append(guest);
    }
    if (avatar != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('\"').append("avatar").append("\": ");
      // Nested objects write their own braces and fields through their own append method, giving
      // nested JSON-like text.
      avatar.append(builder);
    }
    if (profile != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('\"').append("profile").append("\": ");
      profile.append(builder);
    }
    if (contacts != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('\"').append("contacts").append("\": ");
      // A list is printed as an array whose elements are separated by ", ". The firstV flag puts
      // the separator only between elements, so a one-element list prints [x] and an empty list
      // prints [].
      builder.append('[');
      boolean firstV = true;
      for (ContactJSON v : contacts) {
        if (firstV) {
          firstV = false;
        } else {
          builder.append(", ");
        }
        v.append(builder);
      }
      builder.append(']');
    }
    if (groups != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('\"').append("groups").append("\": ");
      builder.append('[');
      boolean firstV = true;
      for (UserGroupJSON v : groups) {
        if (firstV) {
          firstV = false;
        } else {
          builder.append(", ");
        }
        v.append(builder);
      }
      builder.append(']');
    }
    if (details != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('\"').append("details").append("\": ");
      builder.append('[');
      boolean firstV = true;
      for (DetailsJSON v : details) {
        if (firstV) {
          firstV = false;
        } else {
          builder.append(", ");
        }
        v.append(builder);
      }
      builder.append(']');
    }
    if (VCSUserNames != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('\"').append("VCSUserNames").append("\": ");
      builder.append('[');
      boolean firstV = true;
      for (VcsUserNameJSON v : VCSUserNames) {
        if (firstV) {
          firstV = false;
        } else {
          builder.append(", ");
        }
        v.append(builder);
      }
      builder.append(']');
    }
    if (sshPublicKeys != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('\"').append("sshPublicKeys").append("\": ");
      builder.append('[');
      boolean firstV = true;
      for (SshPublicKeyJSON v : sshPublicKeys) {
        if (firstV) {
          firstV = false;
        } else {
          builder.append(", ");
        }
        v.append(builder);
      }
      builder.append(']');
    }
    if (licenses != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('\"').append("licenses").append("\": ");
      builder.append('[');
      boolean firstV = true;
      for (LicenseJSON v : licenses) {
        if (firstV) {
          firstV = false;
        } else {
          builder.append(", ");
        }
        v.append(builder);
      }
      builder.append(']');
    }
    if (creationTime != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('\"').append("creationTime").append("\": ");
      // The Calendar is written through its own toString, not through a date format, and is not
      // quoted.
      builder.append(creationTime);
    }
    if (lastAccessTime != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('\"').append("lastAccessTime").append("\": ");
      builder.append(lastAccessTime);
    }
    if (refreshTokens != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('\"').append("refreshTokens").append("\": ");
      builder.append('[');
      boolean firstV = true;
      for (RefreshTokenJSON v : refreshTokens) {
        if (firstV) {
          firstV = false;
        } else {
          builder.append(", ");
        }
        v.append(builder);
      }
      builder.append(']');
    }
    if (permanentTokens != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('\"').append("permanentTokens").append("\": ");
      builder.append('[');
      boolean firstV = true;
      for (PermanentTokenJSON v : permanentTokens) {
        if (firstV) {
          firstV = false;
        } else {
          builder.append(", ");
        }
        v.append(builder);
      }
      builder.append(']');
    }
    if (approvedScopes != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('\"').append("approvedScopes").append("\": ");
      builder.append('[');
      boolean firstV = true;
      for (ApprovedScopeJSON v : approvedScopes) {
        if (firstV) {
          firstV = false;
        } else {
          builder.append(", ");
        }
        v.append(builder);
      }
      builder.append(']');
    }
    // Stays true only when neither the superclass nor this class wrote any field.
    return firstProperty;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (!(o instanceof User)) return false;

    final User that = (User) o;
    if (getId() != null && getId().equals(that.getId())) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With no id, the identity hash is used, which matches equals treating an id-less object as
    // equal only to itself.
    if (getId() == null) {
      return System.identityHashCode(this);
    }

    int result = 0;
    // Starting from 0, the result is just the id's hash; for id "a" it is 0*31 + 97 = 97.
    result = result*31 + getId().hashCode();
    return result;
  }

  @NotNull
  public static UserJSON wrap(@NotNull User that) {
    if (that instanceof UserJSON) {
      return (UserJSON) that;
    }
    return new UserJSON(that);
  }
}
