// Stand-in for the host's API: one problem a health report found, with data for the page that shows it.
package jetbrains.buildServer.serverSide.healthStatus;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class HealthStatusItem {
  @NotNull private final String myIdentity;
  @NotNull private final ItemCategory myCategory;
  @NotNull private final Map<String, Object> myAdditionalData;

  public HealthStatusItem(@NotNull String identity, @NotNull ItemCategory category, @NotNull Map<String, Object> additionalData) {
    myIdentity = identity;
    myCategory = category;
    myAdditionalData = additionalData;
  }

  @NotNull
  public String getIdentity() {
    return myIdentity;
  }

  @NotNull
  public ItemCategory getCategory() {
    return myCategory;
  }

  @NotNull
  public Map<String, Object> getAdditionalData() {
    return myAdditionalData;
  }
}
