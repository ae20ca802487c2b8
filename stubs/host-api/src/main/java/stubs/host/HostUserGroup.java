// Stands in for the host: a user group of the host's in-memory group manager.
package stubs.host;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import jetbrains.buildServer.groups.UserGroup;
import jetbrains.buildServer.groups.UserGroupEx;
import jetbrains.buildServer.log.LogUtil;
import jetbrains.buildServer.users.PropertyKey;
import jetbrains.buildServer.users.User;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HostUserGroup extends HostPropertyHolder implements UserGroupEx {
  @NotNull private final HostUserGroupManager myManager;
  @NotNull private final HostUserModel myUserModel;
  @NotNull private final String myKey;
  private final boolean myAllUsersGroup;
  @NotNull private volatile String myName;
  @Nullable private volatile String myDescription;
  // Membership is read while the manager's lock is held, so it needs no lock of its own.
  @NotNull private final Set<Long> myUserIds = new CopyOnWriteArraySet<Long>();
  @NotNull private final Set<String> mySubgroupKeys = new CopyOnWriteArraySet<String>();

  HostUserGroup(@NotNull HostUserGroupManager manager, @NotNull HostUserModel userModel, @NotNull String key, @NotNull String name,
                @Nullable String description, boolean allUsersGroup) {
    myManager = manager;
    myUserModel = userModel;
    myKey = key;
    myName = name;
    myDescription = description;
    myAllUsersGroup = allUsersGroup;
  }

  @Override
  @NotNull
  public String getKey() {
    return myKey;
  }

  @Override
  @NotNull
  public String getName() {
    return myName;
  }

  @Override
  @Nullable
  public String getDescription() {
    return myDescription;
  }

  public void setNameAndDescription(@NotNull String name, @Nullable String description) {
    myName = name;
    myDescription = description;
  }

  @Override
  public boolean isAllUsersGroup() {
    return myAllUsersGroup;
  }

  /**
   * The group of all users holds every user but the guest.
   */
  @Override
  @NotNull
  public Collection<User> getDirectUsers() {
    if (myAllUsersGroup) return new ArrayList<User>(myUserModel.getUsers());
    final List<User> result = new ArrayList<User>();
    for (Long id : myUserIds) {
      final HostUser user = myUserModel.findUserById(id);
      if (user != null) result.add(user);
    }
    return result;
  }

  @Override
  @NotNull
  public Collection<User> getAllUsers() {
    final Map<Long, User> result = new LinkedHashMap<Long, User>();
    for (User user : getDirectUsers()) result.put(user.getId(), user);
    for (UserGroup subgroup : getAllSubgroups()) {
      for (User user : ((HostUserGroup)subgroup).getDirectUsers()) result.put(user.getId(), user);
    }
    return new ArrayList<User>(result.values());
  }

  public boolean containsUserDirectly(@NotNull User user) {
    return myUserIds.contains(user.getId());
  }

  public void addUser(@NotNull User user) {
    myUserIds.add(user.getId());
  }

  public void removeUser(@NotNull User user) {
    myUserIds.remove(user.getId());
  }

  @Override
  @NotNull
  public List<UserGroup> getDirectSubgroups() {
    final List<UserGroup> result = new ArrayList<UserGroup>();
    for (String key : mySubgroupKeys) {
      final HostUserGroup group = myManager.findUserGroupByKey(key);
      if (group != null) result.add(group);
    }
    return result;
  }

  @Override
  @NotNull
  public List<UserGroup> getAllSubgroups() {
    final Map<String, UserGroup> result = new LinkedHashMap<String, UserGroup>();
    collectSubgroups(this, result);
    result.remove(myKey);
    return new ArrayList<UserGroup>(result.values());
  }

  private static void collectSubgroups(@NotNull HostUserGroup group, @NotNull Map<String, UserGroup> result) {
    for (UserGroup subgroup : group.getDirectSubgroups()) {
      if (result.put(subgroup.getKey(), subgroup) == null) collectSubgroups((HostUserGroup)subgroup, result);
    }
  }

  /**
   * Refused (false) when the subgroup is this group or already contains it, which would make a cycle.
   */
  public boolean addSubgroup(@NotNull HostUserGroup subgroup) {
    if (subgroup == this || subgroup.getAllSubgroups().contains(this)) return false;
    mySubgroupKeys.add(subgroup.getKey());
    return true;
  }

  public void removeSubgroup(@NotNull UserGroup subgroup) {
    mySubgroupKeys.remove(subgroup.getKey());
  }

  @Override
  @NotNull
  public List<UserGroup> getParentGroups() {
    final List<UserGroup> result = new ArrayList<UserGroup>();
    for (HostUserGroup group : myManager.getGroups()) {
      if (group.getDirectSubgroups().contains(this)) result.add(group);
    }
    return result;
  }

  @Override
  public void setGroupProperties(@NotNull Map<PropertyKey, String> properties) {
    setProperties(properties);
  }

  /**
   * Roles cannot be given to a group in this stub, so none are returned, unlike TeamCity, where
   * roles given to a group pass to its users.
   */
  @Override
  @NotNull
  public Collection<?> getRoles() {
    return Collections.emptyList();
  }

  /**
   * This stub keeps no notification rules for groups and returns none for any notifier, unlike
   * TeamCity, which returns the rules set up for the group.
   */
  @Override
  @NotNull
  public Collection<?> getNotificationRules(@NotNull String notificatorType) {
    return Collections.emptyList();
  }

  @Override
  public String toString() {
    return LogUtil.describe(this);
  }
}
