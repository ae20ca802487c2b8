// Stands in for the host: the host's pages that plug-ins add parts to. Tabs (SimpleCustomTab) go to
// the admin page "/admin/admin.html?item=hub", project tabs (ProjectTab) to the project page, health
// item parts (HealthStatusItemPageExtension) to the health page next to the items of their report
// (and to the project page when visible outside the admin area), any other part to the login page.
package stubs.host;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jetbrains.buildServer.util.positioning.PositionAwareCollection;
import jetbrains.buildServer.web.openapi.PagePlaces;
import jetbrains.buildServer.web.openapi.ProjectTab;
import jetbrains.buildServer.web.openapi.SimpleCustomTab;
import jetbrains.buildServer.web.openapi.SimplePageExtension;
import jetbrains.buildServer.web.openapi.healthStatus.HealthStatusItemPageExtension;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HostPagePlaces implements PagePlaces {
  @NotNull private final List<SimplePageExtension> myExtensions = new CopyOnWriteArrayList<SimplePageExtension>();

  @Override
  public void registerExtension(@NotNull SimplePageExtension extension) {
    myExtensions.add(extension);
  }

  /**
   * The admin page's tabs in the order their positions ask for.
   */
  @NotNull
  public List<SimpleCustomTab> getTabs() {
    return getSortedTabs(SimpleCustomTab.class, ProjectTab.class);
  }

  /**
   * The project page's tabs in the order their positions ask for.
   */
  @NotNull
  public List<ProjectTab> getProjectTabs() {
    return getSortedTabs(ProjectTab.class, null);
  }

  /**
   * The tabs of the type, leaving out those of the excluded subtype.
   */
  @NotNull
  private <T extends SimpleCustomTab> List<T> getSortedTabs(@NotNull Class<T> type, @Nullable Class<? extends T> excluded) {
    final PositionAwareCollection<T> tabs = new PositionAwareCollection<T>();
    for (SimplePageExtension extension : myExtensions) {
      if (type.isInstance(extension) && (excluded == null || !excluded.isInstance(extension))) {
        tabs.add(type.cast(extension), type.cast(extension));
      }
    }
    return tabs.getAllSorted();
  }

  @NotNull
  public List<HealthStatusItemPageExtension> getHealthItemExtensions(@NotNull String reportType) {
    final List<HealthStatusItemPageExtension> result = new ArrayList<HealthStatusItemPageExtension>();
    for (SimplePageExtension extension : myExtensions) {
      if (extension instanceof HealthStatusItemPageExtension && ((HealthStatusItemPageExtension)extension).getReportType().equals(reportType)) {
        result.add((HealthStatusItemPageExtension)extension);
      }
    }
    return result;
  }

  @NotNull
  public List<SimplePageExtension> getLoginPageExtensions() {
    final List<SimplePageExtension> result = new ArrayList<SimplePageExtension>();
    for (SimplePageExtension extension : myExtensions) {
      if (!(extension instanceof SimpleCustomTab) && !(extension instanceof HealthStatusItemPageExtension)) result.add(extension);
    }
    return result;
  }
}
