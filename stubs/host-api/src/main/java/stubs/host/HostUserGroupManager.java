// Stands in for the host: its user groups, kept in memory, starting with the group of all users.
package stubs.host;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jetbrains.buildServer.groups.SUserGroup;
import jetbrains.buildServer.groups.UserGroupManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HostUserGroupManager implements UserGroupManager {
  @NotNull public static final String ALL_USERS_GROUP_KEY = "ALL_USERS_GROUP";

  @NotNull private final HostUserModel myUserModel;
  @NotNull private final Map<String, HostUserGroup> myGroups = new LinkedHashMap<String, HostUserGroup>();

  public HostUserGroupManager(@NotNull HostUserModel userModel) {
    myUserModel = userModel;
    myGroups.put(ALL_USERS_GROUP_KEY, new HostUserGroup(this, userModel, ALL_USERS_GROUP_KEY, "All Users", "Contains all users", true));
  }

  @Override
  @Nullable
  public synchronized HostUserGroup findUserGroupByKey(@NotNull String key) {
    return myGroups.get(key);
  }

  @Override
  @NotNull
  public synchronized Collection<SUserGroup> getUserGroups() {
    return new ArrayList<SUserGroup>(myGroups.values());
  }

  @NotNull
  public synchronized List<HostUserGroup> getGroups() {
    return new ArrayList<HostUserGroup>(myGroups.values());
  }

  /**
   * @param key null makes one from the name: its letters and digits, upper case, with a number
   *            added when taken
   */
  @NotNull
  public synchronized HostUserGroup createUserGroup(@Nullable String key, @NotNull String name, @Nullable String description) {
    String groupKey = key;
    if (groupKey == null) {
      final String base = name.replaceAll("[^A-Za-z0-9]+", "_").toUpperCase(Locale.ROOT);
      groupKey = base.isEmpty() ? "GROUP" : base;
      for (int i = 1; myGroups.containsKey(groupKey); i++) {
        groupKey = base + "_" + i;
      }
    } else if (myGroups.containsKey(groupKey)) {
      throw new IllegalArgumentException("Group with key " + groupKey + " already exists");
    }
    final HostUserGroup group = new HostUserGroup(this, myUserModel, groupKey, name, description, false);
    myGroups.put(groupKey, group);
    return group;
  }

  @Override
  public synchronized void deleteUserGroup(@NotNull SUserGroup group) {
    final HostUserGroup hostGroup = myGroups.get(group.getKey());
    if (hostGroup == null || hostGroup.isAllUsersGroup()) return;
    myGroups.remove(group.getKey());
    for (HostUserGroup parent : myGroups.values()) {
      parent.removeSubgroup(hostGroup);
    }
  }
}
