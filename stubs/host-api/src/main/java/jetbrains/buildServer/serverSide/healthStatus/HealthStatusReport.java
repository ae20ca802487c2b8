// Stand-in for the host's API: base of health reports, which the host runs and whose items it shows.
package jetbrains.buildServer.serverSide.healthStatus;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public abstract class HealthStatusReport {
  @NotNull
  public abstract String getType();

  @NotNull
  public abstract String getDisplayName();

  @NotNull
  public abstract Collection<ItemCategory> getCategories();

  public abstract boolean canReportItemsFor(@NotNull HealthStatusScope scope);

  public abstract void report(@NotNull HealthStatusScope scope, @NotNull HealthStatusItemConsumer resultConsumer);
}
