// Stand-in for the host's API: a group from the outside directory together with its members and subgroups.
package jetbrains.buildServer.users.sync;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DetailedRemoteGroupData extends RemoteGroupData {
  @NotNull private final List<String> myUserRemoteIds;
  @NotNull private final List<String> mySubgroupRemoteIds;

  public DetailedRemoteGroupData(@NotNull String remoteId, @Nullable String key, @Nullable String name, @Nullable String description,
                                 @NotNull Map<String, String> properties,
                                 @NotNull List<String> userRemoteIds, @NotNull List<String> subgroupRemoteIds) {
    super(remoteId, key, name, description, properties);
    myUserRemoteIds = userRemoteIds;
    mySubgroupRemoteIds = subgroupRemoteIds;
  }

  @NotNull
  public List<String> getUserRemoteIds() {
    return myUserRemoteIds;
  }

  @NotNull
  public List<String> getSubgroupRemoteIds() {
    return mySubgroupRemoteIds;
  }
}
