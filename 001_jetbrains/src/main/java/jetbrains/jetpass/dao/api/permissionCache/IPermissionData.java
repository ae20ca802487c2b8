/*
 * Declares per-holder permission data that can take in a parent's data and project roles. It is
 * paired with a filter interface that decides which permissions are allowed and a factory that
 * builds data for an authority holder and project.
 */
package jetbrains.jetpass.dao.api.permissionCache;

import jetbrains.jetpass.api.authority.AuthorityHolder;
import jetbrains.jetpass.api.security.Permission;
import jetbrains.jetpass.api.security.Project;
import jetbrains.jetpass.api.security.ProjectRole;

import org.jetbrains.annotations.NotNull;

public interface IPermissionData<D extends IPermissionData> {
  void addParentData(D parentData);

  void addProjectRole(ProjectRole projectRole, StringInterner interner);

  interface AllowedPermissionFilter {
    boolean isPermissionAllowed(Permission permission);
  }

  interface AllowedPermissionFilterFactory {
    /**
     * ALLOW_ALL returns true for every argument, including null.
     */
    AllowedPermissionFilter ALLOW_ALL = new AllowedPermissionFilter() {
      @Override
      public boolean isPermissionAllowed(Permission permission) {
        return true;
      }
    };

    AllowedPermissionFilter createFilter();
  }

  abstract class Factory<D extends IPermissionData> {
    @NotNull
    public abstract D create(AuthorityHolder authorityHolder, Project project);
  }
}
