/*
 * Builds permission nodes for principals, memoizing each node under a key in a per-calculator map.
 * calculate() creates a node through the factory, merges in its parents' nodes (computed
 * recursively through calculate), adds the principal's own project roles, and then stores it.
 * Group calculators key by interned group id and take the group's parent as their only parent.
 * User calculators key by Handler and take their groups, or the root all-users group when they
 * have none, through a shared group calculator. The map is a plain HashMap with no locking.
 */
package jetbrains.jetpass.dao.api.permissionCache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jetbrains.jetpass.api.authority.AuthorityHolder;
import jetbrains.jetpass.api.security.Project;
import jetbrains.jetpass.api.security.ProjectRole;

import org.jetbrains.annotations.Nullable;

public abstract class PermissionCalculator<A extends AuthorityHolder, Key, Node extends IPermissionData> {
  /**
   * Memo of finished nodes; getData() returns this live map, not a copy.
   */
  private Map<Key, Node> data = new HashMap<Key, Node>();
  protected final IPermissionData.Factory<Node> factory;
  protected final StringInterner interner;

  /**
   * Private, so only the nested UserGroup and User classes can extend it.
   */
  private PermissionCalculator(StringInterner interner, IPermissionData.Factory<Node> factory) {
    this.factory = factory;
    this.interner = interner;
  }

  public Node calculate(A principal, Project global, jetbrains.jetpass.api.authority.UserGroup allUsers) {
    Key key = getKey(principal);

    // A memo hit returns the stored node, so each key is computed at most once per calculator
    // instance.
    Node node = data.get(key);

    if (node == null) {
      node = factory.create(principal, global);

      // Parent nodes are computed, recursively if needed, before this node is stored.
      Set<Node> parents = getParents(principal, global, allUsers);

      if (parents != null)
        for (Node parent : parents) {
          node.addParentData(parent);
        }

      for (ProjectRole projectRole : principal.getProjectRoles()) {
        node.addProjectRole(projectRole, interner);
      }

      data.put(key, node);
    }

    return node;
  }

  protected abstract Key getKey(A principal);

  @Nullable
  protected abstract Set<Node> getParents(A principal, Project global, jetbrains.jetpass.api.authority.UserGroup allUsersGroup);

  public Map<Key, Node> getData() {
    return data;
  }

  public static class UserGroup<Node extends IPermissionData> extends PermissionCalculator<jetbrains.jetpass.api.authority.UserGroup, String, Node> {
    public UserGroup(StringInterner interner, IPermissionData.Factory<Node> factory) {
      super(interner, factory);
    }

    @Override
    protected String getKey(jetbrains.jetpass.api.authority.UserGroup principal) {
      // Interned so equal ids share one String instance across groups and users.
      return interner.intern(principal.getId());
    }

    @Override
    protected Set<Node> getParents(jetbrains.jetpass.api.authority.UserGroup principal, Project global, jetbrains.jetpass.api.authority.UserGroup allUsersGroup) {
      jetbrains.jetpass.api.authority.UserGroup parent = principal.getParent();

      // A group with no parent is the top of its chain and inherits nothing.
      if (parent == null)
        return null;

      HashSet<Node> set = new HashSet<Node>(1);
      set.add(calculate(parent, global, allUsersGroup));
      return set;
    }
  }

  public static class User<Node extends IPermissionData> extends PermissionCalculator<jetbrains.jetpass.api.authority.User, Handler, Node> {
    private UserGroup<Node> parent;

    /**
     * Reuses the group calculator's interner and factory, so user nodes and group nodes come from
     * the same factory.
     */
    public User(UserGroup<Node> parent) {
      super(parent.interner, parent.factory);
      this.parent = parent;
    }

    @Override
    public Handler getKey(jetbrains.jetpass.api.authority.User principal) {
      // A new Handler is created on each call; memo hits depend on Handler's equals and hashCode.
      return new Handler(principal, interner);
    }

    @Nullable
    @Override
    public Set<Node> getParents(jetbrains.jetpass.api.authority.User principal, Project global, jetbrains.jetpass.api.authority.UserGroup allUsersGroup) {
      HashSet<Node> parents = new HashSet<Node>();

      Iterator<? extends jetbrains.jetpass.api.authority.UserGroup> groups = principal.getGroups().iterator();

      // A user in no group inherits from the root all-users group instead.
      if (!groups.hasNext())
        parents.add(parent.calculate(allUsersGroup, global, allUsersGroup));
      else {
        while (groups.hasNext()) {
          jetbrains.jetpass.api.authority.UserGroup group = groups.next();
          parents.add(parent.calculate(group, global, allUsersGroup));
        }
      }

      return parents;
    }
  }
}
