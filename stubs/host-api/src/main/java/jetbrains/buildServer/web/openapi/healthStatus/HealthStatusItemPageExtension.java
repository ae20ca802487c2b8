// Stand-in for the host's API: the part of a host page that shows the items of one health report.
package jetbrains.buildServer.web.openapi.healthStatus;

import javax.servlet.http.HttpServletRequest;

import jetbrains.buildServer.serverSide.healthStatus.HealthStatusItem;
import jetbrains.buildServer.web.openapi.PagePlaces;
import jetbrains.buildServer.web.openapi.SimplePageExtension;

import org.jetbrains.annotations.NotNull;

public class HealthStatusItemPageExtension extends SimplePageExtension {
  /**
   * The request attribute under which the host puts the item it is showing.
   */
  @NotNull public static final String STATUS_ITEM_ATTRIBUTE = "healthStatusItem";

  @NotNull private final String myReportType;
  private boolean myVisibleOutsideAdminArea;

  public HealthStatusItemPageExtension(@NotNull String reportType, @NotNull PagePlaces pagePlaces) {
    super(pagePlaces);
    myReportType = reportType;
  }

  /**
   * The type of the report whose items this part shows.
   */
  @NotNull
  public String getReportType() {
    return myReportType;
  }

  /**
   * False shows the items on administration pages only.
   */
  public void setVisibleOutsideAdminArea(boolean visibleOutsideAdminArea) {
    myVisibleOutsideAdminArea = visibleOutsideAdminArea;
  }

  public boolean isVisibleOutsideAdminArea() {
    return myVisibleOutsideAdminArea;
  }

  /**
   * The item being shown in this request.
   */
  @NotNull
  public HealthStatusItem getStatusItem(@NotNull HttpServletRequest request) {
    return (HealthStatusItem)request.getAttribute(STATUS_ITEM_ATTRIBUTE);
  }
}
