/*
 * Describes where a grant comes from: a role held directly in a project, a group id, or a parent
 * group id. Static factories create the instances, whose constructors are protected. Each subclass
 * is a value type whose equals and hashCode cover all its fields, so sources can serve as set or
 * map keys. getGlobal maps a source to its global form, and only OwnRole changes it.
 */
package jetbrains.jetpass.dao.api.permissionCache;

public abstract class PermissionSource {

  /**
   * Returns the global variant of this permission source; by default the source itself.
   */
  public PermissionSource getGlobal() {
    return this;
  }

  public static OwnRole ownRole(String projectUUID, String roleUUID) {
    return new OwnRole(projectUUID, roleUUID);
  }

  /**
   * The global flag is part of equality, so the same role and project with different flags are
   * different sources.
   */
  public static OwnRole ownRole(String projectUUID, String roleUUID, boolean global) {
    return new OwnRole(projectUUID, roleUUID, global);
  }

  /**
   * Copies the project and role ids with global set to true; the argument itself is left
   * unchanged.
   */
  public static OwnRole ownGlobalRole(OwnRole ownRole) {
    return new OwnRole(ownRole.projectUUID, ownRole.roleUUID, true);
  }

  public static ContainingGroup containingGroup(String groupUUID) {
    return new ContainingGroup(groupUUID);
  }

  public static ParentGroup parentGroup(String groupUUID) {
    return new ParentGroup(groupUUID);
  }

  public static class OwnRole extends PermissionSource {

    private final String projectUUID;
    private final boolean global;
    private final String roleUUID;

    protected OwnRole(String projectUUID, String roleUUID) {
      this(projectUUID, roleUUID, false);
    }

    protected OwnRole(String projectUUID, String roleUUID, boolean global) {
      this.global = global;
      this.projectUUID = projectUUID;
      this.roleUUID = roleUUID;
    }

    /**
     * Builds a new global copy on each call; an OwnRole that is already global yields an equal but
     * separate object.
     */
    @Override
    public PermissionSource getGlobal() {
      return PermissionSource.ownGlobalRole(this);
    }

    public String getProjectUUID() {
      return projectUUID;
    }

    public String getRoleUUID() {
      return roleUUID;
    }

    public boolean isGlobal() {
      return global;
    }

    public boolean equals(Object o) {
      if (this == o) return true;
      // Comparing getClass means a subclass instance never equals an OwnRole.
      if (o == null || getClass() != o.getClass()) return false;

      OwnRole that = (OwnRole)o;

      if (projectUUID != null ? !projectUUID.equals(that.projectUUID) : that.projectUUID != null) return false;
      if (global != that.global) return false;
      if (roleUUID != null ? !roleUUID.equals(that.roleUUID) : that.roleUUID != null) return false;

      return true;
    }

    public int hashCode() {
      // Folds the same fields equals compares with a multiplier of 31, counting null as 0 and
      // global as 1 or 0, so equal objects always hash alike.
      int result = 0;
      result = 31 * result + (projectUUID != null ? projectUUID.hashCode() : 0);
      result = 31 * result + (global ? 1 : 0);
      result = 31 * result + (roleUUID != null ? roleUUID.hashCode() : 0);
      return result;
    }

    public String toString() {
      return "OwnRole{projectUUID=" + projectUUID + ", global=" + global + ", roleUUID=" + roleUUID + '}';
    }

  }

  /**
   * Source identified only by a group id; it inherits getGlobal, which returns the object itself.
   */
  public static class ContainingGroup extends PermissionSource {
    private final String groupUUID;

    protected ContainingGroup(String groupUUID) {
      this.groupUUID = groupUUID;
    }

    public String getGroupUUID() {
      return groupUUID;
    }

    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      ContainingGroup that = (ContainingGroup)o;

      if (groupUUID != null ? !groupUUID.equals(that.groupUUID) : that.groupUUID != null) return false;

      return true;
    }

    public int hashCode() {
      int result = 0;
      result = 31 * result + (groupUUID != null ? groupUUID.hashCode() : 0);
      return result;
    }

    public String toString() {
      return "ContainingGroup{groupUUID=" + groupUUID + '}';
    }
  }

  /**
   * Same shape as ContainingGroup but a separate class, so a ParentGroup and a ContainingGroup
   * with the same id are never equal.
   */
  public static class ParentGroup extends PermissionSource {
    private final String parentGroupUUID;

    protected ParentGroup(String parentGroupUUID) {
      this.parentGroupUUID = parentGroupUUID;
    }

    public String getParentGroupUUID() {
      return parentGroupUUID;
    }

    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      ParentGroup that = (ParentGroup)o;

      if (parentGroupUUID != null ? !parentGroupUUID.equals(that.parentGroupUUID) : that.parentGroupUUID != null) return false;

      return true;
    }

    public int hashCode() {
      int result = 0;
      result = 31 * result + (parentGroupUUID != null ? parentGroupUUID.hashCode() : 0);
      return result;
    }

    public String toString() {
      return "ParentGroup{parentGroupUUID=" + parentGroupUUID + '}';
    }
  }

}
