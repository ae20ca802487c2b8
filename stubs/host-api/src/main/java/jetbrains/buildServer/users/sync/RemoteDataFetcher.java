// Stand-in for the host's API: fetches users and groups from an outside directory for the host's synchronizer.
package jetbrains.buildServer.users.sync;

import jetbrains.buildServer.groups.SUserGroup;
import jetbrains.buildServer.users.SUser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RemoteDataFetcher {
  /**
   * Null when nothing could be fetched; the synchronizer then changes nothing.
   */
  @Nullable
  RemoteData fetchAllRemoteData(@NotNull RemoteDataFetcherOptions options);

  @NotNull
  RemoteUserData fetchRemoteUserData(@NotNull SUser user);

  @NotNull
  RemoteGroupData fetchRemoteGroupData(@NotNull SUserGroup userGroup);
}
