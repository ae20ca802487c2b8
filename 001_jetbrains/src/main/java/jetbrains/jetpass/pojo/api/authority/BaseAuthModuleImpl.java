package jetbrains.jetpass.pojo.api.authority;

import java.util.List;

import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.api.authority.module.AuthModule;
import jetbrains.jetpass.pojo.api.NamedItemImpl;

/**
 * Plain in-memory base of the auth module objects. It also holds the server URL, which the
 * external modules built on it report through ExternalAuthModule.getServerUrl.
 */
public abstract class BaseAuthModuleImpl extends NamedItemImpl implements AuthModule {
  private String myServerUrl;
  /**
   * Boxed types, so an unset value stays null; unboxing one before its setter runs throws
   * NullPointerException.
   */
  private Integer myOrdinal;
  private Integer myAccountsSize;
  private Boolean myDisabled;
  private List<UserGroup> myAutoJoinGroups;

  public BaseAuthModuleImpl() {
  }

  public String getServerUrl() {
    return myServerUrl;
  }

  public void setServerUrl(final String value) {
    myServerUrl = value;
  }

  @Override
  public Integer getOrdinal() {
    return myOrdinal;
  }

  public void setOrdinal(final Integer value) {
    myOrdinal = value;
  }

  @Override
  public Integer getAccountsSize() {
    return myAccountsSize;
  }

  public void setAccountsSize(final Integer value) {
    myAccountsSize = value;
  }

  /**
   * Null, not false, while the flag is unset.
   */
  @Override
  public Boolean isDisabled() {
    // Delegates to the bean getter, so both names always return the same value.
    return getDisabled();
  }

  public Boolean getDisabled() {
    return myDisabled;
  }

  public void setDisabled(final Boolean value) {
    myDisabled = value;
  }

  @Override
  public List<UserGroup> getAutoJoinGroups() {
    // Returns the list passed to the setter itself, not a copy.
    return myAutoJoinGroups;
  }

  public void setAutoJoinGroups(final List<UserGroup> value) {
    myAutoJoinGroups = value;
  }
}
