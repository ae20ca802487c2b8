/*
 * Finds projects in the scope that have no accounts server binding, either their own or inherited,
 * and for which the matcher finds an accounts server project. For each such project it emits one
 * WARN item that suggests that project. The report runs only while integration is enabled and a
 * service id exists. report walks the scope and skips the root and bound projects via isMatched.
 * It builds the matcher lazily from the project list that the settings' accounts client returns.
 */
package com.jetbrains.teamcity.ring.web.healthReports.projects;

import com.jetbrains.teamcity.ring.RingSettings;
import com.jetbrains.teamcity.ring.resources.RingProjectSettingsProvider;
import com.jetbrains.teamcity.ring.web.healthReports.RingHealthReportConstants;
import com.jetbrains.teamcity.ring.web.settings.project.ProjectRingSettingsBean;
import com.jetbrains.teamcity.ring.web.settings.project.RingProjectMatcher;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jetbrains.buildServer.serverSide.SProject;
import jetbrains.buildServer.serverSide.healthStatus.HealthStatusItem;
import jetbrains.buildServer.serverSide.healthStatus.HealthStatusItemConsumer;
import jetbrains.buildServer.serverSide.healthStatus.HealthStatusReport;
import jetbrains.buildServer.serverSide.healthStatus.HealthStatusScope;
import jetbrains.buildServer.serverSide.healthStatus.ItemCategory;
import jetbrains.buildServer.serverSide.healthStatus.ItemSeverity;
import jetbrains.jetpass.rest.dto.ProjectJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Projects that neither they nor any of their parents are bound to an accounts server project,
 * while an accounts server project with a matching name exists. Each item carries the project
 * ("project") and the id of the suggested accounts server project ("suggestedRingProjectId").
 */
public class NotMatchedProjectsReport extends HealthStatusReport {
  /**
   * Also the prefix of the category id and of every item id.
   */
  @NotNull public static final String REPORT_TYPE = RingHealthReportConstants.REPORT_ID_PREFIX + "NotMatchedProjectsReport";

  @NotNull private final RingSettings myRingSettings;
  @NotNull private final RingProjectSettingsProvider myRingProjectSettingsProvider;
  /**
   * The report's single category; its name also forms the display name.
   */
  @NotNull private final ItemCategory myCategory;

  public NotMatchedProjectsReport(@NotNull RingSettings ringSettings, @NotNull RingProjectSettingsProvider ringProjectSettingsProvider) {
    myRingSettings = ringSettings;
    myRingProjectSettingsProvider = ringProjectSettingsProvider;
    myCategory = new ItemCategory(REPORT_TYPE + ".category", "Project not matched to an accounts server project", ItemSeverity.WARN);
  }

  @NotNull
  @Override
  public String getType() {
    return REPORT_TYPE;
  }

  @NotNull
  @Override
  public String getDisplayName() {
    // Gives "Project not matched to an accounts server project report".
    return myCategory.getName() + " report";
  }

  @NotNull
  @Override
  public Collection<ItemCategory> getCategories() {
    return Collections.singleton(myCategory);
  }

  @Override
  public boolean canReportItemsFor(@NotNull HealthStatusScope scope) {
    // Both conditions must hold; otherwise this report gives no items for any scope.
    return myRingSettings.isRingIntegrationEnabled() && myRingSettings.hasServiceId();
  }

  @Override
  public void report(@NotNull HealthStatusScope scope, @NotNull HealthStatusItemConsumer resultConsumer) {
    RingProjectMatcher matcher = null;
    for (SProject project : scope.getProjects()) {
      // The root project is never reported. A project bound by itself or through a parent needs no
      // suggestion.
      if (project.isRootProject() || isMatched(project)) {
        continue;
      }
      if (matcher == null) {
        // the accounts server is asked once per run, and only when some project needs a suggestion
        final List<ProjectJSON> ringProjects = ProjectRingSettingsBean.loadRingProjects(myRingSettings.getAccountsClient(), null);
        matcher = new RingProjectMatcher(ringProjects);
      }
      final ProjectJSON suggestedProject = matcher.matchRingProject(project);
      // No item is made when nothing matches or the match has no id, since the item would have
      // nothing to suggest.
      if (suggestedProject == null || suggestedProject.getId() == null) {
        continue;
      }
      final Map<String, Object> data = new HashMap<String, Object>();
      data.put("project", project);
      data.put("suggestedRingProjectId", suggestedProject.getId());
      // The item id ends with the project id, so a project with id "project12" gets the item
      // REPORT_TYPE + ".project12". That gives one item per project in a run.
      resultConsumer.consumeForProject(project, new HealthStatusItem(REPORT_TYPE + "." + project.getProjectId(), myCategory, data));
    }
  }

  /**
   * Bound itself or through one of its parents.
   */
  private boolean isMatched(@Nullable SProject project) {
    // Walks from the project up through its parents, the root included, and stops at the first
    // settings with a resource id. A null project, or a chain with no resource id anywhere, gives
    // false.
    for (SProject p = project; p != null; p = p.getParentProject()) {
      if (myRingProjectSettingsProvider.getRingProjectSettings(p).getProjectResourceId() != null) {
        return true;
      }
    }
    return false;
  }
}
