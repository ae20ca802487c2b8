/*
 * Stores the LDAP-specific part of a user's details on top of the shared base details: user id,
 * full name, change-password URL, VCS name and Jabber contact. Equality is value-based over all of
 * these.
 */
package jetbrains.jetpass.auth.module.ldap.api.user.details;

import java.util.Objects;

import jetbrains.jetpass.api.authority.profile.JabberContact;
import jetbrains.jetpass.auth.module.ldap.rest.client.api.LdapUserDetails;
import jetbrains.jetpass.pojo.api.authority.BaseUserDetailsImpl;

public class LdapUserDetailsImpl extends BaseUserDetailsImpl implements LdapUserDetails {

  private String userid;

  private String fullName;

  private String changePasswordUrl;

  private String vcsName;

  private JabberContact jabber;

  @Override
  public String getUserid() {
    return userid;
  }

  public void setUserid(String userid) {
    this.userid = userid;
  }

  @Override
  public String getFullName() {
    return fullName;
  }

  public void setFullName(String fullName) {
    this.fullName = fullName;
  }

  @Override
  public String getChangePasswordUrl() {
    return changePasswordUrl;
  }

  public void setChangePasswordUrl(String changePasswordUrl) {
    this.changePasswordUrl = changePasswordUrl;
  }

  @Override
  public String getVCSName() {
    return vcsName;
  }

  public void setVCSName(String vcsName) {
    this.vcsName = vcsName;
  }

  @Override
  public JabberContact getJabber() {
    return jabber;
  }

  public void setJabber(JabberContact jabber) {
    this.jabber = jabber;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // instanceof also admits subclasses. The base class's equals must agree before the five local
    // fields are compared with null-safe Objects.equals, so two nulls count as equal.
    if (!(o instanceof LdapUserDetailsImpl)) return false;
    if (!super.equals(o)) return false;
    LdapUserDetailsImpl that = (LdapUserDetailsImpl) o;
    return Objects.equals(userid, that.userid) &&
            Objects.equals(fullName, that.fullName) &&
            Objects.equals(changePasswordUrl, that.changePasswordUrl) &&
            Objects.equals(vcsName, that.vcsName) &&
            Objects.equals(jabber, that.jabber);
  }

  @Override
  public int hashCode() {
    // Mixes the base hash with the same five fields that equals compares, so equal objects get
    // equal hashes. Changing any of them while the object is in a hash-based collection leaves it
    // filed under the old hash.
    return Objects.hash(super.hashCode(), userid, fullName, changePasswordUrl, vcsName, jabber);
  }

}
