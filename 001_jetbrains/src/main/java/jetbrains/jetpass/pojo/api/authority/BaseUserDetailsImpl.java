/*
 * Plain in-memory holder of what every kind of user details shares: the email contact, the auth
 * module and its name, the owning user, and the last access time, address and user agent. The id
 * comes from IdItemImpl. Every field stays null until its setter runs. equals and hashCode use the
 * id and these seven fields together, so subclasses can build on them.
 */
package jetbrains.jetpass.pojo.api.authority;

import java.util.Calendar;
import java.util.Objects;

import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.authority.details.UserDetails;
import jetbrains.jetpass.api.authority.module.AuthModule;
import jetbrains.jetpass.api.authority.profile.EmailContact;
import jetbrains.jetpass.pojo.api.IdItemImpl;

/**
 * Plain in-memory base of the user details objects: what every kind of details shares.
 */
public abstract class BaseUserDetailsImpl extends IdItemImpl implements UserDetails {
  private EmailContact myEmail;
  private AuthModule myAuthModule;
  private String myAuthModuleName;
  private User myUser;
  /**
   * The setter keeps the Calendar it is given, so later changes to that object show up here and
   * also in equals and hashCode.
   */
  private Calendar myLastAccessTime;
  private String myLastAccessAddress;
  private String myLastAccessUserAgent;

  public BaseUserDetailsImpl() {
  }

  @Override
  public EmailContact getEmail() {
    return myEmail;
  }

  public void setEmail(final EmailContact value) {
    myEmail = value;
  }

  @Override
  public AuthModule getAuthModule() {
    return myAuthModule;
  }

  public void setAuthModule(final AuthModule value) {
    myAuthModule = value;
  }

  @Override
  public String getAuthModuleName() {
    return myAuthModuleName;
  }

  public void setAuthModuleName(final String value) {
    myAuthModuleName = value;
  }

  @Override
  public User getUser() {
    return myUser;
  }

  public void setUser(final User value) {
    myUser = value;
  }

  @Override
  public Calendar getLastAccessTime() {
    return myLastAccessTime;
  }

  public void setLastAccessTime(final Calendar value) {
    myLastAccessTime = value;
  }

  @Override
  public String getLastAccessAddress() {
    return myLastAccessAddress;
  }

  public void setLastAccessAddress(final String value) {
    myLastAccessAddress = value;
  }

  @Override
  public String getLastAccessUserAgent() {
    return myLastAccessUserAgent;
  }

  public void setLastAccessUserAgent(final String value) {
    myLastAccessUserAgent = value;
  }

  /**
   * Compares the id and every field here; subclasses add their own fields on top of this.
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    // Uses instanceof, so an object of any subclass passes this check and is then compared by the
    // base fields alone.
    if (!(o instanceof BaseUserDetailsImpl)) return false;
    final BaseUserDetailsImpl that = (BaseUserDetailsImpl) o;
    // The id is read through getId; the alias ids and aliases from IdItemImpl take no part in the
    // comparison.
    return Objects.equals(getId(), that.getId()) &&
           Objects.equals(myEmail, that.myEmail) &&
           Objects.equals(myAuthModule, that.myAuthModule) &&
           Objects.equals(myAuthModuleName, that.myAuthModuleName) &&
           Objects.equals(myUser, that.myUser) &&
           Objects.equals(myLastAccessTime, that.myLastAccessTime) &&
           Objects.equals(myLastAccessAddress, that.myLastAccessAddress) &&
           Objects.equals(myLastAccessUserAgent, that.myLastAccessUserAgent);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, so equal objects get equal hash codes.
    return Objects.hash(getId(), myEmail, myAuthModule, myAuthModuleName, myUser, myLastAccessTime,
                        myLastAccessAddress, myLastAccessUserAgent);
  }
}
