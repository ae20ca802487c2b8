// Stand-in for the host's API: what a synchronizer may change, read from "teamcity.options.*" settings.
package jetbrains.buildServer.users.sync;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SynchronizerOptions implements RemoteDataFetcherOptions {
  @NotNull private static final String PREFIX = "teamcity.options.";
  private static final long DEFAULT_SYNC_TIMEOUT_MILLIS = 30 * 60 * 1000L;

  private boolean myAllowToModifyTeamCityGroups;
  private boolean myUserSyncEnabled;
  private boolean myGroupSyncEnabled;
  private boolean myCreateUsers;
  private boolean myDeleteUsers;
  private boolean myCreateGroups;
  private boolean myDeleteGroups;
  private boolean myAssignUsers;
  private boolean myDeassignUsers;
  private boolean myAddSubgroups;
  private boolean myRemoveSubgroups;
  private boolean myCreateUsersOnlyWhenGroupSync;
  private boolean myDeleteUsersOnlyWhenGroupSync;
  private long mySyncTimeout;

  public SynchronizerOptions() {
    setDefaultOptions();
  }

  /**
   * Every option off and the sync period 30 minutes. Whether server groups may be modified is not an
   * option read from the settings, so it is left as it is.
   */
  protected void setDefaultOptions() {
    myUserSyncEnabled = false;
    myGroupSyncEnabled = false;
    myCreateUsers = false;
    myDeleteUsers = false;
    myCreateGroups = false;
    myDeleteGroups = false;
    myAssignUsers = false;
    myDeassignUsers = false;
    myAddSubgroups = false;
    myRemoveSubgroups = false;
    myCreateUsersOnlyWhenGroupSync = false;
    myDeleteUsersOnlyWhenGroupSync = false;
    mySyncTimeout = DEFAULT_SYNC_TIMEOUT_MILLIS;
  }

  /**
   * Resets to the defaults, then applies the settings it knows: teamcity.options.users.synchronize,
   * createUsers, deleteUsers, groups.synchronize, createGroups, deleteGroups, assignUsers, deassignUsers,
   * addSubgroups, removeSubgroups ("true" or "false") and syncTimeout (milliseconds). Other keys are
   * ignored; a value that does not parse keeps the default and is reported to the statistics.
   */
  public void initFromProperties(@NotNull Set<Map.Entry<Object, Object>> properties, @NotNull SynchronizerStatistics statistics) {
    setDefaultOptions();
    for (Map.Entry<Object, Object> property : properties) {
      final String key = String.valueOf(property.getKey());
      if (!key.startsWith(PREFIX)) continue;
      final String value = String.valueOf(property.getValue()).trim();
      switch (key.substring(PREFIX.length())) {
        case "users.synchronize": if (isBoolean(key, value, statistics)) setUserSyncEnabled(Boolean.parseBoolean(value)); break;
        case "createUsers": if (isBoolean(key, value, statistics)) setCreateUsers(Boolean.parseBoolean(value)); break;
        case "deleteUsers": if (isBoolean(key, value, statistics)) setDeleteUsers(Boolean.parseBoolean(value)); break;
        case "groups.synchronize": if (isBoolean(key, value, statistics)) setGroupSyncEnabled(Boolean.parseBoolean(value)); break;
        case "createGroups": if (isBoolean(key, value, statistics)) setCreateGroups(Boolean.parseBoolean(value)); break;
        case "deleteGroups": if (isBoolean(key, value, statistics)) setDeleteGroups(Boolean.parseBoolean(value)); break;
        case "assignUsers": if (isBoolean(key, value, statistics)) setAssignUsers(Boolean.parseBoolean(value)); break;
        case "deassignUsers": if (isBoolean(key, value, statistics)) setDeassignUsers(Boolean.parseBoolean(value)); break;
        case "addSubgroups": if (isBoolean(key, value, statistics)) setAddSubgroups(Boolean.parseBoolean(value)); break;
        case "removeSubgroups": if (isBoolean(key, value, statistics)) setRemoveSubgroups(Boolean.parseBoolean(value)); break;
        case "syncTimeout":
          try {
            final long timeout = Long.parseLong(value);
            if (timeout <= 0) throw new NumberFormatException();
            mySyncTimeout = timeout;
          } catch (NumberFormatException e) {
            statistics.addError("Invalid value \"" + value + "\" of " + key + ": a positive number of milliseconds is expected");
          }
          break;
        default:
          break;
      }
    }
  }

  private static boolean isBoolean(@NotNull String key, @NotNull String value, @NotNull SynchronizerStatistics statistics) {
    if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) return true;
    statistics.addError("Invalid value \"" + value + "\" of " + key + ": true or false is expected");
    return false;
  }

  public boolean isAllowToModifyTeamCityGroups() { return myAllowToModifyTeamCityGroups; }
  public void setAllowToModifyTeamCityGroups(boolean value) { myAllowToModifyTeamCityGroups = value; }

  @Override
  public boolean isUserSyncEnabled() { return myUserSyncEnabled; }
  public void setUserSyncEnabled(boolean value) { myUserSyncEnabled = value; }

  @Override
  public boolean isGroupSyncEnabled() { return myGroupSyncEnabled; }
  public void setGroupSyncEnabled(boolean value) { myGroupSyncEnabled = value; }

  public boolean isCreateUsers() { return myCreateUsers; }
  public void setCreateUsers(boolean value) { myCreateUsers = value; }

  public boolean isDeleteUsers() { return myDeleteUsers; }
  public void setDeleteUsers(boolean value) { myDeleteUsers = value; }

  public boolean isCreateGroups() { return myCreateGroups; }
  public void setCreateGroups(boolean value) { myCreateGroups = value; }

  public boolean isDeleteGroups() { return myDeleteGroups; }
  public void setDeleteGroups(boolean value) { myDeleteGroups = value; }

  public boolean isAssignUsers() { return myAssignUsers; }
  public void setAssignUsers(boolean value) { myAssignUsers = value; }

  public boolean isDeassignUsers() { return myDeassignUsers; }
  public void setDeassignUsers(boolean value) { myDeassignUsers = value; }

  public boolean isAddSubgroups() { return myAddSubgroups; }
  public void setAddSubgroups(boolean value) { myAddSubgroups = value; }

  public boolean isRemoveSubgroups() { return myRemoveSubgroups; }
  public void setRemoveSubgroups(boolean value) { myRemoveSubgroups = value; }

  /**
   * The stand-in's synchronizer has no such choice: it always sets the fetched properties.
   */
  public void setForceUpdateUserProperties(boolean value) { }

  /**
   * Users are created only by a run that also syncs groups.
   */
  public boolean isCreateUsersOnlyWhenGroupSync() { return myCreateUsersOnlyWhenGroupSync; }
  public void setCreateUsersOnlyWhenGroupSync(boolean value) { myCreateUsersOnlyWhenGroupSync = value; }

  public boolean isDeleteUsersOnlyWhenGroupSync() { return myDeleteUsersOnlyWhenGroupSync; }
  public void setDeleteUsersOnlyWhenGroupSync(boolean value) { myDeleteUsersOnlyWhenGroupSync = value; }

  /**
   * The stand-in's synchronizer has no such choice: it never changes who is in the group every user
   * belongs to.
   */
  public void setAllUsersGroupUserSyncEnabled(boolean value) { }

  /**
   * Time between synchronization runs, in milliseconds.
   */
  public long getSyncTimeout() { return mySyncTimeout; }

  @Override
  public String toString() {
    return "{userSync=" + myUserSyncEnabled + ", groupSync=" + myGroupSyncEnabled +
           ", createUsers=" + myCreateUsers + ", deleteUsers=" + myDeleteUsers +
           ", createGroups=" + myCreateGroups + ", deleteGroups=" + myDeleteGroups +
           ", assignUsers=" + myAssignUsers + ", deassignUsers=" + myDeassignUsers +
           ", addSubgroups=" + myAddSubgroups + ", removeSubgroups=" + myRemoveSubgroups +
           ", syncTimeout=" + mySyncTimeout + "}";
  }
}
