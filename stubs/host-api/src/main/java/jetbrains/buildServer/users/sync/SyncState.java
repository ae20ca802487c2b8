// Stand-in for the host's API: what a synchronizer is doing.
package jetbrains.buildServer.users.sync;

public enum SyncState {
  DISABLED,
  IDLE,
  SCHEDULED,
  FETCHING_DATA,
  SYNCING_USERS,
  SYNCING_GROUPS
}
