/*
 * Answers permission questions for a service with an all-or-nothing rule: when its trusted flag is
 * set it can access everything and holds every permission, otherwise nothing. It keeps no
 * PermissionData; create takes a snapshot of all project and permission ids once, so items added
 * later are not seen. Roles are never reported as granted.
 */
package jetbrains.jetpass.dao.api.permissionCache;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import jetbrains.jetpass.api.NamedItem;
import jetbrains.jetpass.dao.api.ServiceDAO;
import jetbrains.jetpass.dao.api.security.PermissionDAO;
import jetbrains.jetpass.dao.api.security.ProjectDAO;
import jetbrains.jetpass.sequence.Sequence;

public class ServicePermissionQuery extends PermissionQuery {

  private static final Set<String> EMPTY = Collections.emptySet();

  private final boolean trusted;
  private final Set<String> allProjects;
  private Set<String> allPermissions;

  /**
   * Passes null data and comparator to the parent, so each inherited method that reads them has to
   * stay overridden here.
   */
  private ServicePermissionQuery(String globalProjectUUID, boolean trusted, Set<String> allProjects, Set<String> allPermissions) {
    super(null, globalProjectUUID, null);
    this.trusted = trusted;
    this.allProjects = allProjects;
    this.allPermissions = allPermissions;
  }

  @Override
  public boolean canAccess() {
    return trusted;
  }

  @Override
  public boolean canAccessGlobal() {
    return trusted;
  }

  @Override
  public Set<String> getAccessibleProjects() {
    return trusted ? allProjects : EMPTY;
  }

  @Override
  public Set<String> getGrantedRoles() {
    return EMPTY;
  }

  @Override
  public Set<String> getGrantedPermissions() {
    return trusted ? allPermissions : EMPTY;
  }

  @Override
  public Set<String> getAccessibleProjects(Comparator<String> comparator) {
    // Copies the snapshot into a new TreeSet ordered by the given comparator; the no-argument form
    // returns the stored set itself, in name order.
    return sorted(getAccessibleProjects(), comparator);
  }

  @Override
  public Set<String> getGrantedRoles(Comparator<String> comparator) {
    return EMPTY;
  }

  @Override
  public Set<String> getGrantedPermissions(Comparator<String> comparator) {
    return sorted(getGrantedPermissions(), comparator);
  }

  @Override
  public PermissionQuery clone() {
    return new ServicePermissionQuery(globalProjectUUID, trusted, allProjects, allPermissions).copy(this);
  }

  @Override
  public boolean contains(PermissionQuery that) {
    return trusted;
  }

  public static ServicePermissionQuery create(ServiceDAO serviceDAO, String serviceID, ProjectDAO projectDAO, PermissionDAO permissionDAO) {
    String globalProjectID = projectDAO.getGlobal().getId();
    boolean trusted = serviceDAO.get(serviceID).isTrusted();
    Set<String> allProjects = toIds(projectDAO.getAllItems());
    Set<String> allPermissions = toIds(permissionDAO.getAllItems());
    return new ServicePermissionQuery(globalProjectID, trusted, allProjects, allPermissions);
  }

  private static Set<String> sorted(Set<String> ids, Comparator<String> comparator) {
    Set<String> result = new TreeSet<>(comparator);
    result.addAll(ids);
    return result;
  }

  /**
   * Keys a TreeMap by item name so the ids come out in name order; items sharing a name keep only
   * the last id seen.
   */
  private static Set<String> toIds(Sequence<? extends NamedItem> sequence) {
    TreeMap<String, String> result = new TreeMap<>();
    for (NamedItem item : sequence)
      result.put(item.getName(), item.getId());
    return new LinkedHashSet<>(result.values());
  }


}
