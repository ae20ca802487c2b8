// Stand-in for the host's API: one group as the outside directory knows it.
package jetbrains.buildServer.users.sync;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RemoteGroupData {
  @NotNull private final String myRemoteId;
  @Nullable private final String myKey;
  @Nullable private final String myName;
  @Nullable private final String myDescription;
  @NotNull private final Map<String, String> myProperties;

  /**
   * @param remoteId the group's id in the directory; "" when the group is not there
   * @param key      key of the server group, null to let the synchronizer choose one
   * @param name     null keeps the server group's name
   */
  protected RemoteGroupData(@NotNull String remoteId, @Nullable String key, @Nullable String name, @Nullable String description,
                            @NotNull Map<String, String> properties) {
    myRemoteId = remoteId;
    myKey = key;
    myName = name;
    myDescription = description;
    myProperties = properties;
  }

  @NotNull
  public String getRemoteId() {
    return myRemoteId;
  }

  @Nullable
  public String getKey() {
    return myKey;
  }

  @Nullable
  public String getName() {
    return myName;
  }

  @Nullable
  public String getDescription() {
    return myDescription;
  }

  @NotNull
  public Map<String, String> getProperties() {
    return myProperties;
  }
}
