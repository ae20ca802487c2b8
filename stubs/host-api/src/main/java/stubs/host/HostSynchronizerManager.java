// Stands in for the host: its user and group synchronizers, by synchronizer id.
package stubs.host;

import com.intellij.openapi.diagnostic.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jetbrains.buildServer.users.sync.RemoteDataFetcher;
import jetbrains.buildServer.users.sync.Synchronizer;
import jetbrains.buildServer.users.sync.SynchronizerInfo;
import jetbrains.buildServer.users.sync.SynchronizerManager;
import jetbrains.buildServer.users.sync.SynchronizerOptions;
import jetbrains.buildServer.users.sync.SynchronizerStatistics;
import jetbrains.buildServer.users.sync.UserGroupRemoteIdProvider;
import jetbrains.buildServer.users.sync.UserRemoteIdProvider;

import org.jetbrains.annotations.NotNull;

public class HostSynchronizerManager implements SynchronizerManager {
  @NotNull private final HostUserModel myUserModel;
  @NotNull private final HostUserGroupManager myUserGroupManager;
  @NotNull private final Map<String, HostSynchronizer> mySynchronizers = new LinkedHashMap<String, HostSynchronizer>();

  public HostSynchronizerManager(@NotNull HostUserModel userModel, @NotNull HostUserGroupManager userGroupManager) {
    myUserModel = userModel;
    myUserGroupManager = userGroupManager;
  }

  @Override
  @NotNull
  public synchronized Synchronizer createOrUpdateSynchronizer(@NotNull SynchronizerInfo info, @NotNull RemoteDataFetcher fetcher,
                                                              @NotNull SynchronizerOptions options, @NotNull SynchronizerStatistics statistics,
                                                              @NotNull UserRemoteIdProvider userRemoteIdProvider,
                                                              @NotNull UserGroupRemoteIdProvider userGroupRemoteIdProvider,
                                                              @NotNull Logger logger) {
    HostSynchronizer synchronizer = mySynchronizers.get(info.getId());
    if (synchronizer == null) {
      synchronizer = new HostSynchronizer(myUserModel, myUserGroupManager);
      mySynchronizers.put(info.getId(), synchronizer);
    }
    synchronizer.setParts(info, fetcher, options, statistics, userRemoteIdProvider, userGroupRemoteIdProvider, logger);
    return synchronizer;
  }

  /**
   * The host stops listing the synchronizer; whoever holds it may still run it.
   */
  @Override
  public synchronized void removeSynchronizer(@NotNull Synchronizer synchronizer) {
    mySynchronizers.values().remove(synchronizer);
  }

  @NotNull
  public synchronized List<HostSynchronizer> getSynchronizers() {
    return new ArrayList<HostSynchronizer>(mySynchronizers.values());
  }
}
