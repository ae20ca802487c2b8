// Stand-in for the host's API: a tab a plug-in adds to the project page; while the page is made, the
// host puts the project it shows into the request.
package jetbrains.buildServer.web.openapi;

import javax.servlet.http.HttpServletRequest;

import jetbrains.buildServer.serverSide.SProject;

import org.jetbrains.annotations.NotNull;

public class ProjectTab extends SimpleCustomTab {
  /**
   * The request attribute under which the host puts the project the page shows.
   */
  @NotNull public static final String PROJECT_ATTRIBUTE = "project";

  public ProjectTab(@NotNull PagePlaces pagePlaces, @NotNull String tabId, @NotNull String tabTitle, @NotNull String includeUrl) {
    super(pagePlaces, tabId, tabTitle, includeUrl);
  }

  /**
   * The project the page shows.
   */
  @NotNull
  public SProject getProject(@NotNull HttpServletRequest request) {
    return (SProject)request.getAttribute(PROJECT_ATTRIBUTE);
  }
}
