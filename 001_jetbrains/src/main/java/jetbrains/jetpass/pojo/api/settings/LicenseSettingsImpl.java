/*
 * Carries a license's name and key together with a service, a user list and an auto-join group
 * list, on top of the inherited settings state. Every field is a plain nullable slot that is read
 * and written through its accessors.
 */
package jetbrains.jetpass.pojo.api.settings;

import java.util.List;

import jetbrains.jetpass.api.Service;
import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.api.settings.LicenseSettings;

import org.jetbrains.annotations.Nullable;

public class LicenseSettingsImpl extends SettingsImpl implements LicenseSettings {

  private String myLicenseName;
  private String myLicenseKey;
  private Service myService;
  private List<User> myUsers;
  private List<UserGroup> myAutoJoinGroups;

  public LicenseSettingsImpl() {
  }

  /**
   * Fills only the name and key through the setters; the service and both lists stay null.
   */
  public LicenseSettingsImpl(String name, String key) {
    setLicenseName(name);
    setLicenseKey(key);
  }

  /**
   * Always returns null; no license info is built from the stored fields.
   */
  @Nullable
  public LicenseInfo getLicenseInfo() {
    return null;
  }

  public String getLicenseName() {
    return myLicenseName;
  }

  public void setLicenseName(String licenseName) {
    myLicenseName = licenseName;
  }

  public String getLicenseKey() {
    return myLicenseKey;
  }

  public void setLicenseKey(String licenseKey) {
    myLicenseKey = licenseKey;
  }

  public Service getService() {
    return myService;
  }

  public void setService(Service service) {
    myService = service;
  }

  public List<User> getUsers() {
    return myUsers;
  }

  /**
   * Keeps the caller's list reference, so later edits to that list show up here.
   */
  public void setUsers(List<User> users) {
    myUsers = users;
  }

  public List<UserGroup> getAutoJoinGroups() {
    return myAutoJoinGroups;
  }

  public void setAutoJoinGroups(List<UserGroup> autoJoinGroups) {
    myAutoJoinGroups = autoJoinGroups;
  }

}
