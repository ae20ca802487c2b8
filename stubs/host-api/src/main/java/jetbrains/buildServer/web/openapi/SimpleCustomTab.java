// Stand-in for the host's API: a tab a plug-in adds to a host page; tabs sort by their position constraints.
package jetbrains.buildServer.web.openapi;

import jetbrains.buildServer.util.positioning.PositionAware;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleCustomTab extends SimplePageExtension implements PositionAware {
  @NotNull private final String myTabId;
  @NotNull private final String myTabTitle;
  @Nullable private PositionConstraint myPosition;

  public SimpleCustomTab(@NotNull PagePlaces pagePlaces, @NotNull String tabId, @NotNull String tabTitle, @NotNull String includeUrl) {
    super(pagePlaces);
    myTabId = tabId;
    myTabTitle = tabTitle;
    setIncludeUrl(includeUrl);
  }

  @NotNull
  public String getTabId() {
    return myTabId;
  }

  @NotNull
  public String getTabTitle() {
    return myTabTitle;
  }

  /**
   * Set before register(); the tab ids of the siblings serve as ids.
   */
  public void setPosition(@NotNull PositionConstraint position) {
    myPosition = position;
  }

  @Override
  @NotNull
  public String getOrderId() {
    return myTabId;
  }

  @Override
  @NotNull
  public jetbrains.buildServer.util.positioning.PositionConstraint getConstraint() {
    return myPosition == null ? jetbrains.buildServer.util.positioning.PositionConstraint.after() : myPosition.toPositioning();
  }
}
