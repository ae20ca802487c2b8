// Stands in for the host: a synchronizer that fetches users and groups through a plug-in's fetcher
// and applies them to the host's users and groups as its options allow. It runs when syncNow is
// called: on demand, and on the period of whoever schedules it (the plug-in repeats it every
// SynchronizerOptions.getSyncTimeout milliseconds).
//
// Local users and groups are linked to remote ones by the remote id their id providers give. A
// remote user not linked yet is matched to the local user of the same username, a remote group to
// the local group of its key. Only linked users and groups are removed from groups or deleted. The
// group of all users is linked like any other group, but its members and name stay the host's.
package stubs.host;

import com.intellij.openapi.diagnostic.Logger;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jetbrains.buildServer.groups.UserGroup;
import jetbrains.buildServer.users.DuplicateUserAccountException;
import jetbrains.buildServer.users.User;
import jetbrains.buildServer.users.sync.DetailedRemoteGroupData;
import jetbrains.buildServer.users.sync.RemoteData;
import jetbrains.buildServer.users.sync.RemoteDataFetcher;
import jetbrains.buildServer.users.sync.RemoteGroupData;
import jetbrains.buildServer.users.sync.RemoteUserData;
import jetbrains.buildServer.users.sync.SyncState;
import jetbrains.buildServer.users.sync.Synchronizer;
import jetbrains.buildServer.users.sync.SynchronizerInfo;
import jetbrains.buildServer.users.sync.SynchronizerOptions;
import jetbrains.buildServer.users.sync.SynchronizerStatistics;
import jetbrains.buildServer.users.sync.UserGroupRemoteIdProvider;
import jetbrains.buildServer.users.sync.UserRemoteIdProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HostSynchronizer implements Synchronizer {
  /**
   * The user property the host keeps a verified email in.
   */
  @NotNull public static final String VERIFIED_EMAIL_PROPERTY = "teamcity.protected.verified.email";

  @NotNull private final HostUserModel myUserModel;
  @NotNull private final HostUserGroupManager myUserGroupManager;
  private SynchronizerInfo myInfo;
  private RemoteDataFetcher myFetcher;
  private SynchronizerOptions myOptions;
  private SynchronizerStatistics myStatistics;
  private UserRemoteIdProvider myUserRemoteIdProvider;
  private UserGroupRemoteIdProvider myUserGroupRemoteIdProvider;
  private Logger myLogger;
  @NotNull private volatile SyncState myState = SyncState.IDLE;
  @NotNull private volatile String myLastResult = "never run";

  HostSynchronizer(@NotNull HostUserModel userModel, @NotNull HostUserGroupManager userGroupManager) {
    myUserModel = userModel;
    myUserGroupManager = userGroupManager;
  }

  synchronized void setParts(@NotNull SynchronizerInfo info, @NotNull RemoteDataFetcher fetcher, @NotNull SynchronizerOptions options,
                             @NotNull SynchronizerStatistics statistics, @NotNull UserRemoteIdProvider userRemoteIdProvider,
                             @NotNull UserGroupRemoteIdProvider userGroupRemoteIdProvider, @NotNull Logger logger) {
    myInfo = info;
    myFetcher = fetcher;
    myOptions = options;
    myStatistics = statistics;
    myUserRemoteIdProvider = userRemoteIdProvider;
    myUserGroupRemoteIdProvider = userGroupRemoteIdProvider;
    myLogger = logger;
  }

  @NotNull
  public synchronized SynchronizerInfo getInfo() {
    return myInfo;
  }

  @NotNull
  public synchronized SynchronizerStatistics getStatistics() {
    return myStatistics;
  }

  /**
   * What the last run did, or why it did nothing.
   */
  @NotNull
  public String getLastResult() {
    return myLastResult;
  }

  @Override
  @NotNull
  public SyncState getState() {
    return myState;
  }

  @Override
  public void setState(@NotNull SyncState state) {
    myState = state;
  }

  /**
   * One run at a time. A failure is added to the statistics; the state ends IDLE unless it was set to
   * something else (e.g. DISABLED) meanwhile.
   */
  @Override
  public synchronized void syncNow() {
    setState(SyncState.FETCHING_DATA);
    final Counts counts = new Counts();
    try {
      final RemoteData data = myFetcher.fetchAllRemoteData(myOptions);
      if (data == null) {
        myLastResult = new Date() + ": nothing fetched";
        myLogger.info("Synchronization \"" + myInfo.getName() + "\": nothing fetched, nothing changed");
        return;
      }
      if (myOptions.isUserSyncEnabled() && data.getUsers() != null) {
        setState(SyncState.SYNCING_USERS);
        syncUsers(data.getUsers(), counts);
      }
      if (myOptions.isGroupSyncEnabled() && data.getGroups() != null) {
        setState(SyncState.SYNCING_GROUPS);
        syncGroups(data.getGroups(), counts);
      }
      myLastResult = new Date() + ": " + counts;
      myLogger.info("Synchronization \"" + myInfo.getName() + "\" done: " + counts);
    } catch (Throwable t) {
      myLastResult = new Date() + ": failed: " + t;
      myStatistics.addError("Synchronization failed: " + t.getMessage());
      myLogger.warn("Synchronization \"" + myInfo.getName() + "\" failed: " + t, t);
    } finally {
      final SyncState state = myState;
      if (state == SyncState.FETCHING_DATA || state == SyncState.SYNCING_USERS || state == SyncState.SYNCING_GROUPS) {
        setState(SyncState.IDLE);
      }
    }
  }

  private void syncUsers(@NotNull List<RemoteUserData> remoteUsers, @NotNull Counts counts) {
    final Map<String, HostUser> linkedBefore = getLinkedUsers();
    final Map<String, HostUser> linked = new HashMap<String, HostUser>(linkedBefore);
    final boolean mayCreate = myOptions.isCreateUsers() && (!myOptions.isCreateUsersOnlyWhenGroupSync() || myOptions.isGroupSyncEnabled());
    final Set<String> fetchedIds = new HashSet<String>();
    for (RemoteUserData remoteUser : remoteUsers) {
      final String remoteId = remoteUser.getRemoteId();
      if (remoteId.isEmpty()) continue;
      fetchedIds.add(remoteId);
      HostUser user = linked.get(remoteId);
      if (user == null) {
        user = myUserModel.findUserAccount(null, remoteUser.getUsername());
        if (user != null && getRemoteId(user) != null) {
          myStatistics.addError("User \"" + remoteUser.getUsername() + "\" (remote id " + remoteId + ") is not synchronized: " +
                                "the user with this username is linked to another remote user");
          continue;
        }
      }
      if (user == null) {
        if (!mayCreate) continue;
        try {
          user = myUserModel.createUserAccount(null, remoteUser.getUsername());
          counts.createdUsers++;
        } catch (DuplicateUserAccountException e) {
          myStatistics.addError("Failed to create user \"" + remoteUser.getUsername() + "\": " + e.getMessage());
          continue;
        }
      } else {
        counts.updatedUsers++;
      }
      applyUserData(user, remoteUser);
      linked.put(remoteId, user);
    }
    if (myOptions.isDeleteUsers() && (!myOptions.isDeleteUsersOnlyWhenGroupSync() || myOptions.isGroupSyncEnabled())) {
      for (Map.Entry<String, HostUser> entry : linkedBefore.entrySet()) {
        if (!fetchedIds.contains(entry.getKey())) {
          myUserModel.removeUserAccount(entry.getValue().getId());
          counts.deletedUsers++;
        }
      }
    }
  }

  /**
   * Fields the remote data leaves null keep their values.
   */
  private static void applyUserData(@NotNull HostUser user, @NotNull RemoteUserData remoteUser) {
    final String name = remoteUser.getDisplayName() != null ? remoteUser.getDisplayName() : user.getName();
    final String email = remoteUser.getEmail() != null ? remoteUser.getEmail() : user.getEmail();
    user.setNameAndEmail(name, email);
    if (remoteUser.getEmail() != null) {
      if (remoteUser.isEmailVerified()) {
        user.setUserProperties(HostPropertyHolder.toPropertyKeys(Map.of(VERIFIED_EMAIL_PROPERTY, remoteUser.getEmail())));
      } else {
        user.deleteProperty(VERIFIED_EMAIL_PROPERTY);
      }
    }
    if (remoteUser.getVcsUsernames() != null) {
      user.setVcsUsernames(HostUser.ANY_VCS, remoteUser.getVcsUsernames());
    }
    user.setUserProperties(HostPropertyHolder.toPropertyKeys(remoteUser.getProperties()));
  }

  private void syncGroups(@NotNull List<RemoteGroupData> remoteGroups, @NotNull Counts counts) {
    final Map<String, HostUserGroup> linkedBefore = getLinkedGroups();
    final Map<String, HostUserGroup> linked = new HashMap<String, HostUserGroup>(linkedBefore);
    final Set<String> fetchedIds = new HashSet<String>();
    for (RemoteGroupData remoteGroup : remoteGroups) {
      final String remoteId = remoteGroup.getRemoteId();
      if (remoteId.isEmpty()) continue;
      fetchedIds.add(remoteId);
      HostUserGroup group = linked.get(remoteId);
      if (group == null && remoteGroup.getKey() != null) {
        group = myUserGroupManager.findUserGroupByKey(remoteGroup.getKey());
        if (group != null && !myOptions.isAllowToModifyTeamCityGroups()) continue;
      }
      if (group == null) {
        if (!myOptions.isCreateGroups()) continue;
        final String name = remoteGroup.getName() != null ? remoteGroup.getName() : remoteId;
        group = myUserGroupManager.createUserGroup(remoteGroup.getKey(), name, remoteGroup.getDescription());
        counts.createdGroups++;
      } else {
        counts.updatedGroups++;
        // The host's group of all users keeps its own name and description.
        if (!group.isAllUsersGroup()) {
          group.setNameAndDescription(remoteGroup.getName() != null ? remoteGroup.getName() : group.getName(),
                                      remoteGroup.getDescription() != null ? remoteGroup.getDescription() : group.getDescription());
        }
      }
      group.setGroupProperties(HostPropertyHolder.toPropertyKeys(remoteGroup.getProperties()));
      linked.put(remoteId, group);
    }

    // Membership once every group exists, so subgroups fetched after their parents are found.
    final Map<String, HostUser> users = getLinkedUsers();
    for (RemoteGroupData remoteGroup : remoteGroups) {
      final HostUserGroup group = linked.get(remoteGroup.getRemoteId());
      if (group == null || group.isAllUsersGroup() || !(remoteGroup instanceof DetailedRemoteGroupData)) continue;
      final DetailedRemoteGroupData detailed = (DetailedRemoteGroupData)remoteGroup;
      syncMembers(group, detailed.getUserRemoteIds(), users, counts);
      syncSubgroups(group, detailed.getSubgroupRemoteIds(), linked, counts);
    }

    if (myOptions.isDeleteGroups()) {
      for (Map.Entry<String, HostUserGroup> entry : linkedBefore.entrySet()) {
        if (!fetchedIds.contains(entry.getKey()) && !entry.getValue().isAllUsersGroup()) {
          myUserGroupManager.deleteUserGroup(entry.getValue());
          counts.deletedGroups++;
        }
      }
    }
  }

  private void syncMembers(@NotNull HostUserGroup group, @NotNull List<String> userRemoteIds, @NotNull Map<String, HostUser> users,
                           @NotNull Counts counts) {
    final Set<Long> wanted = new HashSet<Long>();
    for (String remoteId : userRemoteIds) {
      final HostUser user = users.get(remoteId);
      if (user == null) continue;
      wanted.add(user.getId());
      if (myOptions.isAssignUsers() && !group.containsUserDirectly(user)) {
        group.addUser(user);
        counts.assignedUsers++;
      }
    }
    if (myOptions.isDeassignUsers()) {
      for (User user : group.getDirectUsers()) {
        if (!wanted.contains(user.getId()) && getRemoteId(user) != null) {
          group.removeUser(user);
          counts.deassignedUsers++;
        }
      }
    }
  }

  private void syncSubgroups(@NotNull HostUserGroup group, @NotNull List<String> subgroupRemoteIds, @NotNull Map<String, HostUserGroup> groups,
                             @NotNull Counts counts) {
    final Set<String> wanted = new HashSet<String>();
    for (String remoteId : subgroupRemoteIds) {
      final HostUserGroup subgroup = groups.get(remoteId);
      if (subgroup == null) continue;
      wanted.add(subgroup.getKey());
      if (myOptions.isAddSubgroups() && !group.getDirectSubgroups().contains(subgroup)) {
        if (group.addSubgroup(subgroup)) {
          counts.addedSubgroups++;
        } else {
          myStatistics.addError("Group " + subgroup + " is not added to " + group + ": that would make a cycle");
        }
      }
    }
    if (myOptions.isRemoveSubgroups()) {
      for (UserGroup subgroup : group.getDirectSubgroups()) {
        if (!wanted.contains(subgroup.getKey()) && getRemoteId(subgroup) != null) {
          group.removeSubgroup(subgroup);
          counts.removedSubgroups++;
        }
      }
    }
  }

  @NotNull
  private Map<String, HostUser> getLinkedUsers() {
    final Map<String, HostUser> result = new LinkedHashMap<String, HostUser>();
    for (HostUser user : myUserModel.getUsers()) {
      final String remoteId = getRemoteId(user);
      if (remoteId != null) result.put(remoteId, user);
    }
    return result;
  }

  @NotNull
  private Map<String, HostUserGroup> getLinkedGroups() {
    final Map<String, HostUserGroup> result = new LinkedHashMap<String, HostUserGroup>();
    for (HostUserGroup group : myUserGroupManager.getGroups()) {
      final String remoteId = getRemoteId(group);
      if (remoteId != null) result.put(remoteId, group);
    }
    return result;
  }

  /**
   * The remote id the user (or group, below) is linked to; null when not linked.
   */
  @Nullable
  private String getRemoteId(@NotNull User user) {
    return linkedId(myUserRemoteIdProvider.getRemoteId(user));
  }

  @Nullable
  private String getRemoteId(@NotNull UserGroup group) {
    return linkedId(myUserGroupRemoteIdProvider.getRemoteId(group));
  }

  /**
   * An empty remote id links to nothing.
   */
  @Nullable
  private static String linkedId(@Nullable String remoteId) {
    return remoteId == null || remoteId.isEmpty() ? null : remoteId;
  }

  private static class Counts {
    int createdUsers, updatedUsers, deletedUsers, createdGroups, updatedGroups, deletedGroups;
    int assignedUsers, deassignedUsers, addedSubgroups, removedSubgroups;

    @Override
    public String toString() {
      return "users created " + createdUsers + ", updated " + updatedUsers + ", deleted " + deletedUsers +
             "; groups created " + createdGroups + ", updated " + updatedGroups + ", deleted " + deletedGroups +
             "; users added to groups " + assignedUsers + ", removed " + deassignedUsers +
             "; subgroups added " + addedSubgroups + ", removed " + removedSubgroups;
    }
  }
}
