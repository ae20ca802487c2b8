// Stand-in for the host's API: what a synchronization run asks a fetcher for.
package jetbrains.buildServer.users.sync;

public interface RemoteDataFetcherOptions {
  boolean isUserSyncEnabled();

  boolean isGroupSyncEnabled();
}
