// Stand-in for the host's API: all users and groups one fetch returned.
package jetbrains.buildServer.users.sync;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class RemoteData {
  @Nullable private final List<RemoteUserData> myUsers;
  @Nullable private final List<RemoteGroupData> myGroups;

  /**
   * A null list means that kind was not fetched, unlike an empty list, which means none exist.
   */
  public RemoteData(@Nullable List<RemoteUserData> users, @Nullable List<RemoteGroupData> groups) {
    myUsers = users;
    myGroups = groups;
  }

  @Nullable
  public List<RemoteUserData> getUsers() {
    return myUsers;
  }

  @Nullable
  public List<RemoteGroupData> getGroups() {
    return myGroups;
  }
}
