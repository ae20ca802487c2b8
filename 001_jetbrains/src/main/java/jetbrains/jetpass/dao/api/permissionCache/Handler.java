/*
 * Captures a user's group ids and project-role pairs as sorted, interned string arrays, so that
 * Handler instances compare and hash by value. Because both arrays are sorted when built from a
 * User, the same memberships in any iteration order give equal handlers. A null field stands for
 * no entries; the getters return shared empty arrays instead.
 */
package jetbrains.jetpass.dao.api.permissionCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.api.security.ProjectRole;

public class Handler {
  /**
   * Shared zero-length results that the getters return when a field is null.
   */
  private static final String[] EMPTY_GROUP_UUIDS = new String[0];
  private static final String[][] EMPTY_PROJECTROLE_UUIDS = new String[0][0];
  private final String[] groupUUIDs;
  /**
   * Each inner array is a pair: index 0 holds a project id and index 1 a role id.
   */
  private final String[][] projectRolesUUIDs;

  /**
   * Stores the arrays as given, without sorting them, so equality with a User-built handler needs
   * the caller to pass arrays already in sorted order.
   */
  public Handler(String[] groupUUIDs, String[][] projectRoleUUIDs) {
    this.groupUUIDs = groupUUIDs;
    this.projectRolesUUIDs = projectRoleUUIDs;
  }

  public Handler(User user, StringInterner interner) {
    this(toGroupUUIDS(user.getGroups(), interner), toProjectRoleUUIDs(user.getProjectRoles(), interner));
  }

  public String[] getGroupUUIDs() {
    return groupUUIDs == null ? EMPTY_GROUP_UUIDS : groupUUIDs;
  }

  @Deprecated
  public String[][] getSpaceRolesUUIDs() {
    return getProjectRolesUUIDs();
  }

  public String[][] getProjectRolesUUIDs() {
    return projectRolesUUIDs == null ? EMPTY_PROJECTROLE_UUIDS : projectRolesUUIDs;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || !(object instanceof Handler)) {
      return false;
    }
    Handler that = (Handler) object;
    return areGroupsEqual(that) && areOwnRolesEqual(that);
  }

  private boolean areGroupsEqual(Handler that) {
    if (groupUUIDs == that.groupUUIDs) return true;
    // A null array never equals an empty one here, even though both getters then return empty
    // arrays and both hash to zero.
    if ((groupUUIDs == null) || (that.groupUUIDs == null)) return false;
    if (groupUUIDs.length != that.groupUUIDs.length) return false;
    for (int i = 0; i < groupUUIDs.length; i++) {
      if (!groupUUIDs[i].equals(that.groupUUIDs[i])) return false;
    }
    return true;
  }

  private boolean areOwnRolesEqual(Handler that) {
    if (projectRolesUUIDs == that.projectRolesUUIDs) return true;
    if ((projectRolesUUIDs == null) || (that.projectRolesUUIDs == null)) return false;
    if (projectRolesUUIDs.length != that.projectRolesUUIDs.length) return false;
    for (int i = 0; i < projectRolesUUIDs.length; i++) {
      if (!projectRolesUUIDs[i][0].equals(that.projectRolesUUIDs[i][0]) || !projectRolesUUIDs[i][1].equals(that.projectRolesUUIDs[i][1])) return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // XOR makes the hash independent of order, and duplicates cancel out: groups {a, a} hash the
    // same as no groups.
    int hash = 0;
    if (groupUUIDs != null) {
      for (String uuid : groupUUIDs) {
        hash ^= uuid.hashCode();
      }
    }
    if (projectRolesUUIDs != null) {
      for (String[] uuid : projectRolesUUIDs) {
        hash ^= uuid[0].hashCode();
        hash ^= uuid[1].hashCode();
      }
    }
    return hash;
  }

  /**
   * Groups roles by project id, sorts the project ids and then each project's role ids, and
   * flattens the result to pairs. For example, (p2,r1),(p1,r3),(p1,r2) becomes
   * [p1,r2],[p1,r3],[p2,r1]. Returns null rather than an empty array when there are no roles.
   */
  protected static String[][] toProjectRoleUUIDs(Iterable<? extends ProjectRole> projectRoles, StringInterner interner) {
    String[][] projectRolesUUIDs = null;
    final Iterator<? extends ProjectRole> iter = projectRoles.iterator();
    if (iter.hasNext()) {
      Map<String, List<String>> projects = new HashMap<String, List<String>>();
      int projectRoleCount = 0;
      while (iter.hasNext()) {
        ProjectRole projectRole = iter.next();
        projectRoleCount++;
        String projectUUID = interner.intern(projectRole.getProject().getId());
        List<String> roles = projects.get(projectUUID);
        if (roles == null) {
          roles = new ArrayList<String>();
          projects.put(projectUUID, roles);
        }
        roles.add(interner.intern(projectRole.getRole().getId()));
      }
      List<String> sortedProjects = new ArrayList<String>(projects.keySet());
      Collections.sort(sortedProjects);
      List<String[]> pairs = new ArrayList<String[]>();
      for (String projectUUID : sortedProjects) {
        List<String> roles = projects.get(projectUUID);
        Collections.sort(roles);
        for (String rolesUUID : roles) {
          pairs.add(new String[]{projectUUID, rolesUUID});
        }
      }
      // The preallocated array has exactly one row per input role, matching the size of pairs, so
      // toArray fills it in place; duplicate pairs are kept.
      projectRolesUUIDs = pairs.toArray(new String[projectRoleCount][2]);
    }
    return projectRolesUUIDs;
  }

  /**
   * Interns and sorts the group ids, and returns null when there are no groups.
   */
  protected static String[] toGroupUUIDS(Iterable<? extends UserGroup> groups, StringInterner interner) {
    String[] groupUUIDs = null;
    final Iterator<? extends UserGroup> iterator = groups.iterator();
    if (iterator.hasNext()) {
      final List<String> uuids = new ArrayList<String>();
      while (iterator.hasNext()) {
        uuids.add(interner.intern(iterator.next().getId()));
      }
      Collections.sort(uuids);
      groupUUIDs = uuids.toArray(new String[uuids.size()]);
    }
    return groupUUIDs;
  }
}
