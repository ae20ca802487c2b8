/*
 * Deprecated link between one space and one role, with an identifier inherited from IdItemImpl;
 * the two-argument constructor sets both, the no-argument one leaves both null.
 */
package jetbrains.jetpass.pojo.api.security;

import jetbrains.jetpass.api.security.Role;
import jetbrains.jetpass.api.security.Space;
import jetbrains.jetpass.api.security.SpaceRole;
import jetbrains.jetpass.pojo.api.IdItemImpl;

@Deprecated
public class SpaceRoleImpl extends IdItemImpl implements SpaceRole {
  private Space mySpace;
  private Role myRole;

  @Deprecated
  public SpaceRoleImpl() {
  }

  /**
   * Neither setter reads the other field, so the order of the two calls has no effect.
   */
  @Deprecated
  public SpaceRoleImpl(final Space space, final Role role) {
    setSpace(space);
    setRole(role);
  }

  @Override
  public Space getSpace() {
    return mySpace;
  }

  public void setSpace(final Space value) {
    mySpace = value;
  }

  @Override
  public Role getRole() {
    return myRole;
  }

  public void setRole(final Role value) {
    myRole = value;
  }
}
