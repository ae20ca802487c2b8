/*
 * Exports the TeamCity users and user groups found under a chosen root group to Hub through the
 * import client, and stores the Hub IDs that come back. runExport checks the Hub status and
 * collects the users and groups. It then posts users, optionally in packs, then groups carrying
 * their direct users, then a second group post carrying subgroup links. Each post's items are kept
 * in myCurrentUsers or myCurrentGroups in request order, so handleReport can pair each returned
 * item with its source by position. Because these lists and the root's parent list are instance
 * state shared across calls, runExport is synchronized.
 */
package com.jetbrains.teamcity.ring.sync.accounts.export;

import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.teamcity.ring.HubStatusProvider;
import com.jetbrains.teamcity.ring.RingConstants;
import com.jetbrains.teamcity.ring.RingId;
import com.jetbrains.teamcity.ring.RingSettings;
import com.jetbrains.teamcity.ring.RingSettingsEx;
import com.jetbrains.teamcity.ring.RingUtil;
import com.jetbrains.teamcity.ring.sync.accounts.RingIdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import jetbrains.buildServer.groups.SUserGroup;
import jetbrains.buildServer.groups.UserGroup;
import jetbrains.buildServer.groups.UserGroupEx;
import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.users.User;
import jetbrains.buildServer.util.ExceptionUtil;
import jetbrains.buildServer.util.StringUtil;
import jetbrains.jetpass.importing.client.ImportClient;
import jetbrains.jetpass.importing.dto.json.ImportReportJSON;
import jetbrains.jetpass.importing.dto.json.ItemJSON;
import jetbrains.jetpass.importing.dto.json.MessageJSON;
import jetbrains.jetpass.importing.dto.json.MessageType;
import jetbrains.jetpass.importing.dto.json.UserBundleJSON;
import jetbrains.jetpass.importing.dto.json.UserGroupBundleJSON;
import jetbrains.jetpass.rest.dto.ErrorJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TeamCityToRingExporter {
  
  /**
   * Used in log messages; the ExportException thrown for a Hub status error carries the bare error
   * text without this prefix.
   */
  @NotNull public static final String EXPORT_ERROR_MESSAGE_PREFIX = "Failed to export data to Hub: ";
  
  @NotNull public static final Logger LOG = RingConstants.AUTH_LOG;
  
  @NotNull private final RingSettings mySettings;
  @NotNull private final HubStatusProvider myHubStatusProvider;
  @NotNull private final AllUsersGroupExporter myAllUsersGroupExporter;
  @NotNull private final ExportLog myExportLog;
  @NotNull private final RingIdManager myRingIdManager;
  /**
   * Users in the batch being posted, in the same order as the request body; handleReport pairs the
   * i-th returned item with the i-th entry and then clears the list.
   */
  @NotNull private final List<SUser> myCurrentUsers;
  /**
   * Groups in the group batch, index-aligned with the UserGroupJSON list; both addUsers and
   * handleReport rely on that alignment.
   */
  @NotNull private final List<SUserGroup> myCurrentGroups;
  /**
   * Direct parents of the root group, filled only when the root itself is exported, so the
   * membership post can link the root under its parents; cleared after that post.
   */
  @NotNull private final List<SUserGroup> myRootGroupToExportDirectParents;
  
  public TeamCityToRingExporter(@NotNull RingSettings settings,
                                @NotNull HubStatusProvider hubStatusProvider,
                                @NotNull AllUsersGroupExporter allUsersGroupExporter,
                                @NotNull ExportLog exportLog,
                                @NotNull RingIdManager ringIdManager) {
    mySettings = settings;
    myHubStatusProvider = hubStatusProvider;
    myAllUsersGroupExporter = allUsersGroupExporter;
    myExportLog = exportLog;
    myRingIdManager = ringIdManager;
    myCurrentUsers = new ArrayList<>();
    myCurrentGroups = new ArrayList<>();
    myRootGroupToExportDirectParents = new ArrayList<>();
  }
  
  public synchronized void runExport(@NotNull SUserGroup rootUserGroupToExport,
                                     @NotNull List<UserDetailsExporter> userDetailsProviders,
                                     boolean exportUsers,
                                     boolean exportUserGroups) throws ExportException {
    // Reset first, so an export that fails the status check leaves an empty log rather than the
    // previous run's entries.
    myExportLog.reset();
    
    // A Hub status error aborts before any data is collected or sent.
    String errorString = myHubStatusProvider.getActualHubStatus().getErrorMessage();
    if (errorString != null) {
      LOG.warn(EXPORT_ERROR_MESSAGE_PREFIX + errorString);
      throw new ExportException(errorString);
    }
    
    // Null when users are not exported; group bundles are then sent without member lists.
    List<SUser> allUsers = exportUsers ? getAllUsers(rootUserGroupToExport) : null;
    // This runs outside the try below, so an ExportException for a group with several parents
    // propagates as is, before any request is made.
    List<SUserGroup> allUserGroups = exportUserGroups ? getAllUserGroups(rootUserGroupToExport) : null;
    
    ImportClient importClient = new ImportClient(mySettings.getAccountsClient());
    
    try {
      if (exportUsers) {
        // a pack size of 0 means all users are sent in a single request
        int exportUsersPackSize = ((RingSettingsEx) mySettings).getUsersExportPackSize();
        if (exportUsersPackSize == 0) {
          importUsers(importClient, allUsers, userDetailsProviders);
        } else {
          // Example: 250 users with a pack size of 100 are posted as sublists [0,100), [100,200)
          // and [200,250), each with its own request and report.
          for (int i = 0; i < allUsers.size(); i += exportUsersPackSize) {
            importUsers(importClient, allUsers.subList(i, Math.min(i + exportUsersPackSize, allUsers.size())), userDetailsProviders);
          }
        }
      }
      
      // Groups go after users so that the user Hub IDs stored by handleReport are available to
      // addUsers, and membership goes after groups so that group Hub IDs are known.
      if (exportUserGroups) {
        importGroups(importClient, allUserGroups, allUsers);
        importGroupMembership(importClient, allUserGroups);
      }
    } catch (WebApplicationException ex) {
      LOG.error(RingUtil.buildWebApplicationErrorLogMessage(EXPORT_ERROR_MESSAGE_PREFIX, ex), ex);
      throw new ExportException(getDisplayErrorMessage(ex));
    } catch (Exception ex) {
      LOG.error(EXPORT_ERROR_MESSAGE_PREFIX + ex, ex);
      throw new ExportException(ExceptionUtil.getDisplayMessage(ex));
    }
  }
  
  /**
   * Keeps only entries that are SUser instances; other User implementations are dropped.
   */
  @NotNull private static List<SUser> getAllUsers(@NotNull SUserGroup group) {
    return group.getAllUsers().stream().filter(SUser.class::isInstance).map(SUser.class::cast).collect(Collectors.toList());
  }
  
  /**
   * Returns the root first, then its subgroups in getAllSubgroups order, keyed by group key so
   * that a group reached by two paths appears once; every group added is checked for multiple
   * parents.
   */
  @NotNull private List<SUserGroup> getAllUserGroups(@NotNull SUserGroup rootUserGroupToExport) throws ExportException {
    LinkedHashMap<String, SUserGroup> allUserGroups = new LinkedHashMap<>();
    myRootGroupToExportDirectParents.clear();
    
    boolean rootGroupToExport = ExportUtil.isToExport(rootUserGroupToExport);
    if (rootGroupToExport) {
      for (UserGroup parentGroup : rootUserGroupToExport.getParentGroups()) {
        if (parentGroup instanceof SUserGroup) {
          myRootGroupToExportDirectParents.add((SUserGroup) parentGroup);
        }
      }
    }
    
    checkUserGroup(rootUserGroupToExport);
    allUserGroups.put(rootUserGroupToExport.getKey(), rootUserGroupToExport);
    for (UserGroup userGroup : rootUserGroupToExport.getAllSubgroups()) {
      String key = userGroup.getKey();
      // Subgroups that are not SUserGroup are neither checked nor exported.
      if (!allUserGroups.containsKey(key) && userGroup instanceof SUserGroup) {
        checkUserGroup(userGroup);
        allUserGroups.put(key, (SUserGroup) userGroup);
      }
    }
    
    return new ArrayList<>(allUserGroups.values());
  }
  
  /**
   * Zero or one parent passes; more than one aborts the whole export before anything is sent.
   */
  private static void checkUserGroup(@NotNull UserGroup userGroup) throws ExportException {
    if (userGroup.getParentGroups().size() > 1) {
      throw new ExportException("Cannot export user group \"" + userGroup.getName() + "\" since it has several parent groups");
    }
  }
  
  @NotNull private static String getDisplayErrorMessage(@NotNull WebApplicationException ex) {
    Response response = ex.getResponse();
    String value;
    
    // try the known error body formats in turn, then the raw body, then the exception itself
    try {
      // Tries a JSON map body first; assertNotNull turns a missing "value" key into an exception,
      // so control moves to the next format.
      value = assertNotNull(((Map<String, String>) response.readEntity(Map.class)).get("value"));
    } catch (Exception ex2) {
      try {
        value = assertNotNull(response.readEntity(ErrorJSON.class).getError_description());
      } catch (Exception ex3) {
        try {
          // Uses the raw body text, or the exception message when the body is null.
          value = StringUtil.notNullize(response.readEntity(String.class), ex.getMessage());
        } catch (Exception ex4) {
          value = ex.toString();
        }
      }
    }
    
    return value;
  }
  
  /**
   * Throws only to move getDisplayErrorMessage on to its next fallback.
   */
  @NotNull private static String assertNotNull(@Nullable String string) {
    if (string == null) {
      throw new IllegalArgumentException();
    }
    return string;
  }
  
  private void importUsers(@NotNull ImportClient importClient, @NotNull List<SUser> allUsers, @NotNull List<UserDetailsExporter> userDetailsExporters) {
    UserBundleJSON userBundleJSON = createUserBundleJSON(allUsers, userDetailsExporters);
    // Null means no user passed isToExport, so no request is made.
    if (userBundleJSON != null) {
      ImportReportJSON report = importClient.getUsersImportClient().post(userBundleJSON);
      handleReport(report, myCurrentUsers, myRingIdManager.getUserRingIdManager(), myExportLog, "user", UserExportReport::new);
    }
  }
  
  @Nullable private UserBundleJSON createUserBundleJSON(@NotNull List<SUser> allUsers, @NotNull List<UserDetailsExporter> userDetailsExporters) {
    // myCurrentUsers is filled in the same order as the users list, which is the order
    // handleReport depends on.
    myCurrentUsers.clear();
    List<UserJSON> users = new ArrayList<>();
    for (SUser user : allUsers) {
      if (ExportUtil.isToExport(user)) {
        users.add(createUserJSON(user, userDetailsExporters));
        myCurrentUsers.add(user);
      }
    }
    
    if (users.isEmpty()) {
      return null;
    }
    
    UserBundleJSON userBundleJSON = new UserBundleJSON();
    userBundleJSON.setUsers(users);
    return userBundleJSON;
  }
  
  @NotNull private UserJSON createUserJSON(@NotNull SUser user, @NotNull List<UserDetailsExporter> userDetailsExporters) {
    UserJSON userJSON = new UserJSON();
    // Login and name are set first; each details exporter may then add or overwrite fields, in
    // list order.
    userJSON.setLogin(user.getUsername());
    userJSON.setName(user.getDescriptiveName());
    for (UserDetailsExporter userDetailsExporter : userDetailsExporters) {
      userDetailsExporter.exportUserDetails(user, userJSON);
    }
    return userJSON;
  }
  
  private void importGroups(@NotNull ImportClient importClient, @NotNull List<SUserGroup> allUserGroups, @Nullable List<SUser> allUsers) {
    UserGroupBundleJSON userGroupBundleJSON = createUserGroupBundleJSON(allUserGroups, allUsers);
    if (userGroupBundleJSON != null) {
      ImportReportJSON report = importClient.getUsersGroupImportClient().post(userGroupBundleJSON);
      handleReport(report, myCurrentGroups, myRingIdManager.getUserGroupRingIdManager(), myExportLog, "user group", UserGroupExportReport::new);
    }
  }
  
  @Nullable private UserGroupBundleJSON createUserGroupBundleJSON(@NotNull List<SUserGroup> allUserGroups, @Nullable List<SUser> allUsers) {
    myCurrentGroups.clear();
    List<UserGroupJSON> groups = new ArrayList<>();
    for (SUserGroup group : allUserGroups) {
      // The all-users group is handed to its own exporter and kept out of myCurrentGroups, so the
      // alignment of groups and myCurrentGroups holds.
      if (isAllUsersGroup(group)) {
        exportAllUsersGroupIfNeeded();
      } else if (ExportUtil.isToExport(group)) {
        groups.add(createUserGroupJSON(group));
        myCurrentGroups.add(group);
      }
    }
    
    if (allUsers != null) {
      addUsers(groups, allUsers);
    }
    
    if (groups.isEmpty()) {
      return null;
    }
    
    UserGroupBundleJSON userGroupBundleJSON = new UserGroupBundleJSON();
    userGroupBundleJSON.setGroups(groups);
    return userGroupBundleJSON;
  }
  
  private static boolean isAllUsersGroup(@NotNull SUserGroup userGroup) {
    return (userGroup instanceof UserGroupEx) && ((UserGroupEx) userGroup).isAllUsersGroup();
  }
  
  private void exportAllUsersGroupIfNeeded() {
    ExportReport report = myAllUsersGroupExporter.exportAllUsersGroupIfNeeded();
    if (report != null) {
      myExportLog.log(report);
    }
  }
  
  @NotNull private UserGroupJSON createUserGroupJSON(@NotNull SUserGroup group) {
    UserGroupJSON userGroupJSON = new UserGroupJSON();
    userGroupJSON.setName(group.getName());
    userGroupJSON.setDescription(group.getDescription());
    return userGroupJSON;
  }
  
  /**
   * Builds an index from TeamCity user ID to a UserJSON carrying only the Hub ID, then fills each
   * group's member list from myCurrentGroups at the same index. Direct users with no Hub ID, or
   * outside the exported users, are omitted. One UserJSON instance may appear in several groups.
   */
  private void addUsers(@NotNull List<UserGroupJSON> groups, @NotNull List<SUser> allUsers) {
    Map<Long, UserJSON> index = new HashMap<>();
    for (SUser user : allUsers) {
      // Reads the Hub ID that handleReport stored during this run's user import, or one stored
      // earlier.
      RingId userRingId = myRingIdManager.getUserRingId(user);
      if (userRingId != null) {
        UserJSON userJSON = new UserJSON();
        userJSON.setId(userRingId.getMainId().getId());
        index.put(user.getId(), userJSON);
      }
    }
    
    for (int i = 0; i < groups.size(); i++) {
      UserGroupJSON userGroupJSON = groups.get(i);
      List<UserJSON> users = new ArrayList<>();
      for (User user : myCurrentGroups.get(i).getDirectUsers()) {
        UserJSON userJSON = index.get(user.getId());
        if (userJSON != null) {
          users.add(userJSON);
        }
      }
      userGroupJSON.setUsers(users);
    }
  }
  
  /**
   * Lets handleReport build user and group reports through one generic path; UserExportReport::new
   * and UserGroupExportReport::new fit this signature.
   */
  private interface ExportReportFactory<Item> {
    @NotNull ExportReport createExportReport(@NotNull Item item, @Nullable RingId ringId, @Nullable String message, @Nullable String messageType);
  }
  
  /**
   * Items are matched by position, so the report must list no more items than were sent in the
   * same order; an extra item would make currentItems.get throw.
   */
  private static <Item> void handleReport(@NotNull ImportReportJSON report,
                                          @NotNull List<Item> currentItems,
                                          @NotNull RingIdManager.ItemRingIdManager<Item> ringIdManager,
                                          @NotNull ExportLog exportLog,
                                          @NotNull String itemDescription,
                                          @NotNull ExportReportFactory<Item> exportReportFactory) {
    try {
      Iterable<ItemJSON> itemJSONs = report.getItems();
      // With no item list nothing is logged, but the finally block still clears currentItems.
      if (itemJSONs == null) {
        return;
      }
      int i = 0;
      for (ItemJSON itemJSON : itemJSONs) {
        Item item = currentItems.get(i++);
        RingId ringId = RingId.createFrom(itemJSON.getId());
        // When no RingId can be built, nothing is stored, but Hub's message is still logged with a
        // null ID.
        if (ringId != null) {
          // A false result means another item already holds this Hub ID; an error is logged
          // instead of Hub's own message.
          if (!ringIdManager.updateItemRingId(item, ringId)) {
            exportLog.log(exportReportFactory.createExportReport(
              item,
              ringId,
              "Failed to update " + itemDescription + " Hub ID: another " + itemDescription + " has the same Hub ID",
              MessageType.getERROR()
            ));
            continue;
          }
        }
        MessageJSON messageJSON = itemJSON.getMessage();
        exportLog.log(exportReportFactory.createExportReport(item, ringId, getMessageValue(messageJSON), getMessageType(messageJSON)));
      }
    } finally {
      // Clearing in finally keeps stale items from being paired with the next batch even when
      // handling throws.
      currentItems.clear();
    }
  }
  
  private void importGroupMembership(@NotNull ImportClient importClient, @NotNull List<SUserGroup> allUserGroups) {
    UserGroupBundleJSON userGroupBundleJSON = createGroupMembershipBundleJSON(allUserGroups);
    if (userGroupBundleJSON != null) {
      // The response is not inspected; the parent list is cleared only when a bundle was actually
      // posted.
      importClient.getUsersGroupImportClient().post(userGroupBundleJSON);
      myRootGroupToExportDirectParents.clear();
    }
  }
  
  @Nullable private UserGroupBundleJSON createGroupMembershipBundleJSON(@NotNull List<SUserGroup> allUserGroups) {
    List<UserGroupJSON> groups = collectGroupMembership(allUserGroups);
    if (groups.isEmpty()) {
      return null;
    }
    
    UserGroupBundleJSON userGroupBundleJSON = new UserGroupBundleJSON();
    userGroupBundleJSON.setGroups(groups);
    return userGroupBundleJSON;
  }
  
  /**
   * Root parents come first, then the exported groups. Only groups with a known Hub ID are sent,
   * and only such groups are listed as subgroups. Example: if parent P and root R have Hub IDs but
   * child C does not, P lists R, R lists nothing, and C is skipped.
   */
  @NotNull private List<UserGroupJSON> collectGroupMembership(@NotNull List<SUserGroup> allUserGroups) {
    List<SUserGroup> allUserGroupsExtended = new ArrayList<>();
    allUserGroupsExtended.addAll(myRootGroupToExportDirectParents);
    allUserGroupsExtended.addAll(allUserGroups);
    
    Map<String, UserGroupJSON> index = new HashMap<>();
    for (SUserGroup group : allUserGroupsExtended) {
      RingId groupRingId = myRingIdManager.getUserGroupRingId(group);
      if (groupRingId != null) {
        UserGroupJSON userGroupJSON = new UserGroupJSON();
        // Only the ID is set, so this post carries references and no names or members.
        userGroupJSON.setId(groupRingId.getMainId().getId());
        index.put(group.getKey(), userGroupJSON);
      }
    }
    
    List<UserGroupJSON> groupMembership = new ArrayList<>();
    for (SUserGroup group : allUserGroupsExtended) {
      UserGroupJSON userGroupJSON = index.get(group.getKey());
      if (userGroupJSON == null) {
        continue;
      }
      
      List<UserGroupJSON> subgroups = new ArrayList<>();
      for (UserGroup subgroup : group.getDirectSubgroups()) {
        UserGroupJSON subgroupJSON = index.get(subgroup.getKey());
        if (subgroupJSON != null) {
          subgroups.add(subgroupJSON);
        }
      }
      // An empty list is still set, so a group with no linked subgroups is sent with an empty
      // subgroup list.
      userGroupJSON.setSubgroups(subgroups);
      
      groupMembership.add(userGroupJSON);
    }
    
    return groupMembership;
  }
  
  /**
   * Null-safe, since Hub may return an item without a message.
   */
  @Nullable private static String getMessageValue(@Nullable MessageJSON messageJSON) {
    return messageJSON == null ? null : messageJSON.getValue();
  }
  
  @Nullable private static String getMessageType(@Nullable MessageJSON messageJSON) {
    return messageJSON == null ? null : messageJSON.getType();
  }
}
