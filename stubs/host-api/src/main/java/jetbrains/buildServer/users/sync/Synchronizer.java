// Stand-in for the host's API: a synchronizer the host made from a plug-in's fetcher.
package jetbrains.buildServer.users.sync;

import org.jetbrains.annotations.NotNull;

public interface Synchronizer {
  @NotNull
  SyncState getState();

  void setState(@NotNull SyncState state);

  /**
   * Fetches and applies the remote data now, in the calling thread.
   */
  void syncNow();
}
