/*
 * Mutable holder for a role: key, description, permission list, alias ids and a team flag, with
 * the name kept by NamedItemImpl. Lists are stored and returned by reference, and the team flag is
 * a wrapper that is null until set.
 */
package jetbrains.jetpass.pojo.api.security;

import java.util.List;

import jetbrains.jetpass.api.security.Permission;
import jetbrains.jetpass.api.security.Role;
import jetbrains.jetpass.pojo.api.NamedItemImpl;

public class RoleImpl extends NamedItemImpl implements Role {
  private String myKey;
  private String myDescription;
  private List<Permission> myPermissions;
  private List<String> myAliasIds;
  private Boolean myTeamRole;

  public RoleImpl() {
  }

  /**
   * Hands the key to the superclass constructor, the same one ProjectImpl and SpaceImpl pass a
   * name to, and also stores it in the key field directly.
   */
  public RoleImpl(final String key) {
    super(key);
    myKey = key;
  }

  /**
   * Chains to the key constructor first, then stores the permission list as given.
   */
  public RoleImpl(final String key, final List<Permission> permissions) {
    this(key);
    setPermissions(permissions);
  }

  @Override
  public Boolean isTeamRole() {
    return getTeamRole();
  }

  @Override
  public String getKey() {
    return myKey;
  }

  public void setKey(final String value) {
    myKey = value;
  }

  @Override
  public String getDescription() {
    return myDescription;
  }

  public void setDescription(final String value) {
    myDescription = value;
  }

  @Override
  public List<Permission> getPermissions() {
    return myPermissions;
  }

  public void setPermissions(final List<Permission> value) {
    myPermissions = value;
  }

  @Override
  public List<String> getAliasIds() {
    return myAliasIds;
  }

  public void setAliasIds(final List<String> value) {
    myAliasIds = value;
  }

  public Boolean getTeamRole() {
    return myTeamRole;
  }

  public void setTeamRole(final Boolean value) {
    myTeamRole = value;
  }
}
