/*
 * Answers access questions about one PermissionData, narrowed by the role, permission and project
 * fields inherited from BasePermissionQuery. Global grants are checked first, so a role or
 * permission held in the global project satisfies any project. Project sets come back sorted by
 * the project-name comparator unless another is given, while role and permission sets use natural
 * string order when no comparator is passed.
 */
package jetbrains.jetpass.dao.api.permissionCache;

import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

import org.jetbrains.annotations.Nullable;

public class PermissionQuery extends BasePermissionQuery<PermissionQuery> {
  private PermissionData permissionData;
  private Comparator<String> projectIDComparator;

  public PermissionQuery(PermissionData permissionData, String globalProjectUUID, Comparator<String> projectIDComparator) {
    super(globalProjectUUID);
    this.permissionData = permissionData;
    this.projectIDComparator = projectIDComparator;
  }

  /**
   * @deprecated Use toProject(projectUUID)
   */
  @Deprecated
  public PermissionQuery toSpace(String projectUUID) {
    return toProject(projectUUID);
  }

  /**
   * @deprecated Use toGlobalProject()
   */
  @Deprecated
  public PermissionQuery toGlobalSpace() {
    return toGlobalProject();
  }

  /**
   * Narrowing fields are checked in the order role, permission, project, and only the first one
   * set decides; with none set, access means holding any role in any project.
   */
  public boolean canAccess() {
    if (canAccessGlobal())
      return true;

    if (rolesUUID != null) {
      if (projectUUID != null)
        return permissionData.getRole2Project(rolesUUID).contains(projectUUID);
      else
        return permissionData.getRole2Project(rolesUUID) != PermissionData.EMPTY_SET;
    }
    if (permissionUUID != null) {
      if (projectUUID != null)
        return permissionData.getPermission2project(permissionUUID).contains(projectUUID);
      else
        return permissionData.getPermission2project(permissionUUID) != PermissionData.EMPTY_SET;
    }
    if (projectUUID != null)
      return permissionData.getProject2role(projectUUID) != PermissionData.EMPTY_SET;
    else
      return !permissionData.isProject2roleEmpty();
  }

  /**
   * Ignores projectUUID: a role must be held in the global project, a permission must be in the
   * global set, and with neither set any global permission is enough.
   */
  public boolean canAccessGlobal() {
    boolean result;
    if (rolesUUID != null) {
      result = permissionData.getGlobalRoles().contains(rolesUUID);
    } else if (permissionUUID != null) {
      result = permissionData.getGlobalPermissions().contains(permissionUUID);
    } else
      result = !permissionData.getGlobalPermissions().isEmpty();
    return result;
  }

  /**
   * @deprecated Use getAccessibleProjects()
   */
  @Deprecated
  public Set<String> getAccessibleSpaces() {
    return getAccessibleProjects();
  }

  public Set<String> getAccessibleProjects() {
    return getAccessibleProjects(projectIDComparator);
  }

  /**
   * Example: with permission A granted in projects P and Q, filtering on A returns {P, Q}; with no
   * role or permission set it returns every project holding any role. Global grants are not
   * expanded to other projects here.
   */
  public Set<String> getAccessibleProjects(Comparator<String> comparator) {
    Set<String> projectUUIDs = new TreeSet<>(comparator);

    if (rolesUUID != null)
      projectUUIDs.addAll(permissionData.getRole2Project(rolesUUID));
    else if (permissionUUID != null)
      projectUUIDs.addAll(permissionData.getPermission2project(permissionUUID));
    else
      projectUUIDs.addAll(permissionData.getProject2roleKeySet());

    return projectUUIDs;
  }

  public Set<String> getGrantedRoles() {
    return getGrantedRoles(null);
  }

  public Set<String> getGrantedRoles(@Nullable Comparator<String> comparator) {
    TreeSet<String> roleUUIDs = new TreeSet<>(comparator);
    // With a project set, global roles count as granted there too; without one, every role held
    // anywhere is returned.
    if (projectUUID != null) {
      roleUUIDs.addAll(permissionData.getGlobalRoles());
      roleUUIDs.addAll(permissionData.getProject2role(projectUUID));
    } else
      roleUUIDs.addAll(permissionData.getRole2ProjectKeySet());
    return roleUUIDs;
  }

  public Set<String> getGrantedPermissions() {
    return getGrantedPermissions(null);
  }

  public Set<String> getGrantedPermissions(@Nullable Comparator<String> comparator) {
    TreeSet<String> permissions = new TreeSet<>(comparator);
    // Adds all global permissions, then scans every permission key for the project, so cost grows
    // with the number of distinct permissions.
    if (projectUUID != null) {
      permissions.addAll(permissionData.getGlobalPermissions());

      for (String permission : permissionData.getPermission2projectKeySet()) {
        if (permissionData.getPermission2project(permission).contains(projectUUID))
          permissions.add(permission);
      }
    } else {
      permissions.addAll(permissionData.getPermission2projectKeySet());
    }
    return permissions;
  }

  /**
   * Shares the same PermissionData and comparator, then copy(this) applies this query's state to
   * the new one.
   */
  public PermissionQuery clone() {
    return new PermissionQuery(permissionData, globalProjectUUID, projectIDComparator).copy(this);
  }

  /**
   * True when every permission the other query's data holds, in every project, is also held here,
   * either globally or in that same project. Only permission grants are compared, not roles, and
   * the narrowing fields of both queries play no part.
   */
  public boolean contains(PermissionQuery that) {
    Set<String> thisGlobalPermissions = this.permissionData.getGlobalPermissions();

    for (String permissionUUID : that.permissionData.getPermission2projectKeySet()) {

      if (thisGlobalPermissions.contains(permissionUUID))
        continue;

      Set<String> thisProjects = this.permissionData.getPermission2project(permissionUUID);
      if (thisProjects == null || thisProjects.isEmpty())
        return false;

      for (String projectUUID : that.permissionData.getPermission2project(permissionUUID))
        if (!thisProjects.contains(projectUUID))
          return false;

    }
    return true;
  }

}
