/*
 * Holds one principal's granted roles and permissions as maps of interned ids: role to projects,
 * permission to projects, project to roles, plus a set of permissions that count in every project.
 * A Factory creates instances bound to the global project's id, and callers fill them with
 * addProjectRole and addParentData before wrapping them in a PermissionQuery through toQuery. The
 * lookup getters return the live internal sets, or the shared EMPTY_SET when a key is absent,
 * which the query code tests by identity. Instances from one Factory share its
 * ProjectIDComparator, so every project they record feeds the same name ordering.
 */
package jetbrains.jetpass.dao.api.permissionCache;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jetbrains.jetpass.api.authority.AuthorityHolder;
import jetbrains.jetpass.api.security.Permission;
import jetbrains.jetpass.api.security.Project;
import jetbrains.jetpass.api.security.ProjectRole;
import jetbrains.jetpass.api.security.Role;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PermissionData implements IPermissionData<PermissionData> {


  /**
   * Built with a null global id and the allow-all filter; its comparator and interner are its own
   * and are not shared with any Factory.
   */
  public static final PermissionData EMPTY = PermissionData.Factory.createEmpty();
  protected static final Set<String> EMPTY_SET = Collections.emptySet();

  /**
   * A set is created here only when its first element is added, so a stored set is never empty.
   */
  private final Map<String, Set<String>> role2project = new HashMap<>();
  private final Map<String, Set<String>> permission2project = new HashMap<>();
  private final Map<String, Set<String>> project2role = new HashMap<>();

  /**
   * Permissions granted in the global project or flagged global by the permission itself; queries
   * treat them as held in every project.
   */
  private final Set<String> globalPermissions = new HashSet<>();
  private final String globalProjectUUID;
  @NotNull
  private final ProjectIDComparator projectIDComparator;
  @NotNull
  private final AllowedPermissionFilter permissionFilter;

  private PermissionData(String globalProjectUUID, @NotNull ProjectIDComparator projectIDComparator, @NotNull AllowedPermissionFilter permissionFilter) {
    this.globalProjectUUID = globalProjectUUID;
    this.projectIDComparator = projectIDComparator;
    this.permissionFilter = permissionFilter;
  }

  /**
   * Merges another instance's grants into this one by unioning each per-key set rather than
   * replacing it; the parent's sets are copied, not shared, so later changes to either side stay
   * apart.
   */
  public void addParentData(PermissionData parentData) {
    deepCopy(role2project, parentData.role2project);
    deepCopy(permission2project, parentData.permission2project);
    deepCopy(project2role, parentData.project2role);
    globalPermissions.addAll(parentData.globalPermissions);
  }

  /**
   * Registers the project with the comparator for name sorting, links role and project both ways,
   * then adds each permission of the role that passes the filter. Example: role R in project P
   * with permissions A and B, filter allowing only A, yields role2project R->{P}, project2role
   * P->{R} and permission2project A->{P}.
   */
  public void addProjectRole(ProjectRole projectRole, StringInterner interner) {
    Role role = projectRole.getRole();
    Project project = projectRole.getProject();
    projectIDComparator.addProject(project);
    String projectUUID = interner.intern(project.getId());
    String roleUUID = interner.intern(role.getId());
    addRole2ProjectAndProject2Role(projectUUID, roleUUID);
    Iterable<? extends Permission> permissions = role.getPermissions();
    for(Permission p: permissions) {
      if(permissionFilter.isPermissionAllowed(p)) {
        // A permission becomes global when its role is granted in the global project or the
        // permission is global itself; nullSafeEquals keeps the check working when the global id
        // is null, as in EMPTY.
        addPermission2Project(projectUUID, interner.intern(p.getId()), nullSafeEquals(globalProjectUUID, projectUUID) || p.isGlobal());
      }
    }
  }

  private void addRole2ProjectAndProject2Role(String projectUUID, String roleUUID) {
    Set<String> projects = role2project.get(roleUUID);
    if (projects == null) {
      projects = new HashSet<>();
      role2project.put(roleUUID, projects);
    }
    projects.add(projectUUID);

    Set<String> roles = project2role.get(projectUUID);
    if (roles == null) {
      roles = new HashSet<>();
      project2role.put(projectUUID, roles);
    }
    roles.add(roleUUID);
  }

  private void addPermission2Project(String projectUUID, String permissionUUID, boolean global) {
    Set<String> permissionProjects = permission2project.get(permissionUUID);
    if (permissionProjects == null) {
      permissionProjects = new HashSet<String>();
      permission2project.put(permissionUUID, permissionProjects);
    }
    permissionProjects.add(projectUUID);
    if (global) {
      globalPermissions.add(permissionUUID);
    }
  }

  /**
   * An absent key yields the shared EMPTY_SET, never null; PermissionQuery compares against it by
   * identity to detect missing keys.
   */
  public Set<String> getRole2Project(String id) {
    Set<String> result = role2project.get(id);
    return result == null ? EMPTY_SET : result;
  }

  public Set<String> getRole2ProjectKeySet() {
    return role2project.keySet();
  }

  public Set<String> getPermission2project(String id) {
    Set<String> result = permission2project.get(id);
    return result == null ? EMPTY_SET : result;
  }

  public Set<String> getPermission2projectKeySet() {
    return permission2project.keySet();
  }

  public Set<String> getProject2role(String id) {
    Set<String> result = project2role.get(id);
    return result == null ? EMPTY_SET : result;
  }

  public Set<String> getProject2roleKeySet() {
    return project2role.keySet();
  }

  public boolean isProject2roleEmpty() {
    return project2role.isEmpty();
  }

  /**
   * Roles held in the global project, looked up as an ordinary project key.
   */
  public Set<String> getGlobalRoles() {
    Set<String> result = project2role.get(globalProjectUUID);
    return result == null ? EMPTY_SET : result;
  }

  public Set<String> getGlobalPermissions() {
    return globalPermissions;
  }

  /**
   * The query reads this instance directly, so grants added after this call are visible to it.
   */
  public PermissionQuery toQuery() {
    return new PermissionQuery(this, globalProjectUUID, projectIDComparator);
  }

  public String getGlobalProjectUUID() {
    return globalProjectUUID;
  }

  /**
   * Unions source into target key by key and returns early for an empty source; new target sets
   * are presized to the source set's size.
   */
  private static void deepCopy(Map<String, Set<String>> target, Map<String, Set<String>> source) {
    if (source.size() == 0) {
      return;
    }
    for (Map.Entry<String, Set<String>> entry : source.entrySet()) {
      Set<String> set = target.get(entry.getKey());
      if (set == null) {
        set = new HashSet<>(entry.getValue().size());
        target.put(entry.getKey(), set);
      }
      set.addAll(entry.getValue());
    }
  }

  private static boolean nullSafeEquals(Object a, Object b) {
    return a != null ? a.equals(b) : a == b;
  }

  /**
   * Holds one comparator and one filter that every PermissionData it creates shares.
   */
  public static class Factory extends IPermissionData.Factory<PermissionData> {

    @NotNull
    private final ProjectIDComparator comparator;

    @NotNull
    private final AllowedPermissionFilter allowedPermissionFilter;

    protected Factory(@NotNull StringInterner interner, @Nullable AllowedPermissionFilter allowedPermissionFilter) {
      this.comparator = new ProjectIDComparator(interner);
      // A null filter falls back to the allow-all filter.
      this.allowedPermissionFilter = allowedPermissionFilter == null ? AllowedPermissionFilterFactory.ALLOW_ALL : allowedPermissionFilter;
    }

    @Override
    public PermissionData create(AuthorityHolder principal, Project global) {
      // addGlobal records the global project only on its first call, so later calls reuse that
      // first id whatever project is passed.
      String globalProjectUUID = comparator.addGlobal(global);
      return new PermissionData(globalProjectUUID, comparator, allowedPermissionFilter);
    }

    public static PermissionData createEmpty() {
      return new PermissionData((String)null, new ProjectIDComparator(new StringInterner()), AllowedPermissionFilterFactory.ALLOW_ALL);
    }

  }

}
