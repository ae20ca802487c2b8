/*
 * Ties a role to a project and, separately, to an owner typed as an authority holder; the three
 * references are plain fields beside an identifier inherited from IdItemImpl, each set only
 * through its setter.
 */
package jetbrains.jetpass.pojo.api.security;

import jetbrains.jetpass.api.authority.AuthorityHolder;
import jetbrains.jetpass.api.security.Project;
import jetbrains.jetpass.api.security.ProjectRole;
import jetbrains.jetpass.api.security.Role;
import jetbrains.jetpass.pojo.api.IdItemImpl;

public class ProjectRoleImpl extends IdItemImpl implements ProjectRole {
  private Project myProject;
  private Role myRole;
  private AuthorityHolder myOwner;

  public ProjectRoleImpl() {
  }

  /**
   * Sets project and role but not owner, which stays null until setOwner is called.
   */
  public ProjectRoleImpl(final Project project, final Role role) {
    setProject(project);
    setRole(role);
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  public void setProject(final Project value) {
    myProject = value;
  }

  @Override
  public Role getRole() {
    return myRole;
  }

  public void setRole(final Role value) {
    myRole = value;
  }

  @Override
  public AuthorityHolder getOwner() {
    return myOwner;
  }

  public void setOwner(final AuthorityHolder value) {
    myOwner = value;
  }
}
