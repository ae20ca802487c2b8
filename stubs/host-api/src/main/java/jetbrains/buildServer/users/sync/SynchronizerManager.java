// Stand-in for the host's API: the host's user and group synchronizers.
package jetbrains.buildServer.users.sync;

import com.intellij.openapi.diagnostic.Logger;

import org.jetbrains.annotations.NotNull;

public interface SynchronizerManager {
  /**
   * Makes the synchronizer with the info's id, or gives the existing one the new parts.
   */
  @NotNull
  Synchronizer createOrUpdateSynchronizer(@NotNull SynchronizerInfo info,
                                          @NotNull RemoteDataFetcher fetcher,
                                          @NotNull SynchronizerOptions options,
                                          @NotNull SynchronizerStatistics statistics,
                                          @NotNull UserRemoteIdProvider userRemoteIdProvider,
                                          @NotNull UserGroupRemoteIdProvider userGroupRemoteIdProvider,
                                          @NotNull Logger logger);

  void removeSynchronizer(@NotNull Synchronizer synchronizer);
}
