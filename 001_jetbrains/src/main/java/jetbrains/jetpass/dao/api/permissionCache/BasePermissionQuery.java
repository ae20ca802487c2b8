/*
 * A fluent base for permission queries: setters record a permission or role and a target project,
 * then return this cast to the subclass type B, and subclasses answer the access questions from
 * that state. Permission and role are mutually exclusive, because each setter clears the other.
 * The global project id is fixed at construction.
 */
package jetbrains.jetpass.dao.api.permissionCache;

import java.util.Set;

public abstract class BasePermissionQuery<B> {
  protected final String globalProjectUUID;
  protected String permissionUUID;
  protected String rolesUUID;
  protected String projectUUID;

  public BasePermissionQuery(String globalProjectUUID) {
    this.globalProjectUUID = globalProjectUUID;
  }

  /**
   * The cast is unchecked and holds only when B is the concrete subclass itself; otherwise a
   * ClassCastException appears at the caller.
   */
  @SuppressWarnings("unchecked")
  public final B withPermission(String permissionUUID) {
    this.permissionUUID = permissionUUID;
    this.rolesUUID = null;
    return (B) this;
  }

  @SuppressWarnings("unchecked")
  public final B withRole(String roleUUID) {
    this.permissionUUID = null;
    this.rolesUUID = roleUUID;
    return (B) this;
  }

  @SuppressWarnings("unchecked")
  public final B toProject(String projectUUID) {
    this.projectUUID = projectUUID;
    return (B) this;
  }

  @SuppressWarnings("unchecked")
  public final B toGlobalProject() {
    this.projectUUID = this.globalProjectUUID;
    return (B) this;
  }

  /**
   * Copies the three mutable query fields but not globalProjectUUID, which stays this instance's
   * own final value.
   */
  @SuppressWarnings("unchecked")
  public B copy(BasePermissionQuery source) {
    this.permissionUUID = source.permissionUUID;
    this.rolesUUID = source.rolesUUID;
    this.projectUUID = source.projectUUID;
    return (B) this;
  }

  public String getGlobalProjectUUID() {
    return this.globalProjectUUID;
  }

  @Override
  public abstract B clone();

  public abstract boolean canAccess();

  public abstract boolean canAccessGlobal();

  public abstract Set<String> getAccessibleProjects();

  public abstract Set<String> getGrantedRoles();

  public abstract Set<String> getGrantedPermissions();
}
