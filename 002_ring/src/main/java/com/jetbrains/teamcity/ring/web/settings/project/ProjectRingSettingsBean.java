/*
 * Gathers what a project's Ring settings page shows, with every value computed once in the
 * constructor from TeamCity projects and account clients. For the root project only the global
 * Ring project is read. For any other project the constructor walks up the parent chain to the
 * first project with a stored resource ID, loads that Ring project, picks the subprojects that
 * have their own ID, pages through all Ring projects except the matched one, and asks a
 * RingProjectMatcher for a suggestion. The getters only return these stored results.
 */
package com.jetbrains.teamcity.ring.web.settings.project;

import com.jetbrains.teamcity.ring.RingId;
import com.jetbrains.teamcity.ring.resources.RingProjectSettingsProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jetbrains.buildServer.serverSide.SProject;
import jetbrains.buildServer.util.filters.Filter;
import jetbrains.buildServer.util.filters.FilterUtil;
import jetbrains.jetpass.client.accounts.BaseAccountsClient;
import jetbrains.jetpass.client.accounts.Partial;
import jetbrains.jetpass.client.accounts.ProjectClient;
import jetbrains.jetpass.client.hub.HubURLBuilder;
import jetbrains.jetpass.rest.dto.ProjectJSON;
import jetbrains.jetpass.rest.dto.ResourceJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProjectRingSettingsBean {
  @NotNull
  private final SProject myProject;
  @Nullable
  private final SProject myMatchedParentProject;
  @Nullable
  private final RingProject myMatchedRingProject;
  /**
   * False only when a resource ID was found and the service client can load its project but the
   * user client cannot.
   */
  private final boolean myMatchedRingProjectVisible;
  @NotNull
  private final List<SProject> myMatchedChildProjects;
  @NotNull
  private final List<ProjectJSON> myRingProjects;

  @Nullable
  private final RingId mySuggestedRingProjectId;

  public ProjectRingSettingsBean(@NotNull SProject project,
                                 @NotNull BaseAccountsClient userAccountsClient,
                                 @NotNull BaseAccountsClient serviceAccountsClient,
                                 @NotNull HubURLBuilder hubURLBuilder,
                                 @NotNull final RingProjectSettingsProvider ringProjectSettingsProvider) {
    myProject = project;

    if (project.isRootProject()) {
      myMatchedParentProject = null;
      // If the global project or its name is missing, nothing is matched and the project is marked
      // not visible.
      myMatchedRingProject = getRingProject(getGlobalRingProject(userAccountsClient), hubURLBuilder);
      myMatchedRingProjectVisible = myMatchedRingProject != null;
      myMatchedChildProjects = Collections.emptyList();
      myRingProjects = Collections.emptyList();

      mySuggestedRingProjectId = null;
    } else {
      SProject matchedProject = project;
      RingId projectResourceId = null;
      // The walk starts at the project itself, and if no project in the chain has a resource ID it
      // ends with both matchedProject and projectResourceId null.
      for (; matchedProject != null; matchedProject = matchedProject.getParentProject()) {
        projectResourceId = getProjectResourceId(matchedProject, ringProjectSettingsProvider);

        if (projectResourceId != null)
          break;
      }
      // Null both when the project itself holds the ID and when no project in the chain does.
      myMatchedParentProject = matchedProject == project ? null : matchedProject;
      if (projectResourceId == null) {
        myMatchedRingProject = null;
        myMatchedRingProjectVisible = true;
      } else {
        myMatchedRingProject = loadResourceProject(projectResourceId, userAccountsClient, hubURLBuilder);
        // The service client is asked only when the user client gets nothing, so a project that
        // neither client can load still counts as visible.
        myMatchedRingProjectVisible =
          myMatchedRingProject != null || loadResourceProject(projectResourceId, serviceAccountsClient, hubURLBuilder) == null;
      }

      // Keeps only those entries of project.getProjects() that have their own resource ID.
      myMatchedChildProjects = FilterUtil.filterAndCopy(project.getProjects(), new ArrayList<SProject>(), new Filter<SProject>() {
        @Override
        public boolean accept(@NotNull SProject data) {
          return getProjectResourceId(data, ringProjectSettingsProvider) != null;
        }
      });

      // Must run after myMatchedRingProject is set, because getMatchedRingProjectId reads it to
      // leave the matched project out of the list.
      myRingProjects = loadRingProjects(userAccountsClient, getMatchedRingProjectId());

      // Must come after myRingProjects is set, because the matcher is built from that list.
      mySuggestedRingProjectId = getSuggestedRingProjectId(project);
    }
  }

  @Nullable
  private RingId getSuggestedRingProjectId(@NotNull SProject project) {
    return RingId.createFrom(new RingProjectMatcher(myRingProjects).matchRingProject(project));
  }

  @Nullable
  private static ProjectJSON getGlobalRingProject(@NotNull BaseAccountsClient accountsClient) {
    return accountsClient.getProjectClient().global(Partial.project(Partial.Project.ID, Partial.Project.NAME));
  }

  @Nullable
  private static RingId getProjectResourceId(@NotNull SProject project, @NotNull RingProjectSettingsProvider ringProjectSettingsProvider) {
    return ringProjectSettingsProvider.getRingProjectSettings(project).getProjectResourceId();
  }

  @Nullable
  private static RingProject loadResourceProject(@NotNull RingId resourceId,
                                                 @NotNull BaseAccountsClient accountsClient,
                                                 @NotNull HubURLBuilder hubURLBuilder) {
    final ResourceJSON resourceJSON = accountsClient.getResourceClient().getResource(resourceId.getId(),
                                                                                     Partial.resource(Partial.Resource.PROJECT(Partial.Project.ID, Partial.Project.NAME)));
    // A missing resource, a missing project or a missing project name all lead to null.
    return resourceJSON == null ? null : getRingProject(resourceJSON.getProject(), hubURLBuilder);
  }

  @Nullable
  private static RingProject getRingProject(@Nullable ProjectJSON projectJSON, @NotNull HubURLBuilder hubURLBuilder) {
    if (projectJSON == null)
      return null;

    final String projectName = projectJSON.getName();
    if (projectName == null)
      return null;

    final RingId projectId = RingId.createFrom(projectJSON);
    return new RingProject(projectId, projectName, hubURLBuilder.getProjectURL(projectId.getId()));
  }

  @NotNull
  public static List<ProjectJSON> loadRingProjects(@NotNull BaseAccountsClient accountsClient, @Nullable RingId matchedRingProjectId) {
    final List<ProjectJSON> ringProjects = new ArrayList<ProjectJSON>();
    final ProjectClient projectClient = accountsClient.getProjectClient();

    // Pages of up to 1000 ordered by name; skip equals the number already read, the left-out
    // matched project included.
    final ProjectClient.Filter filter = ProjectClient.filter().orderBy("name").top(1000);
    final Partial<Partial.Project> projectPartial = Partial.project(Partial.Project.ID, Partial.Project.NAME);
    ProjectClient.Page page;
    int read = 0;
    // At least one page is always requested, and the loop stops when a page has no next link.
    do {
      page = projectClient.getProjectPage(filter.skip(read), projectPartial);
      read += page.getProjects().size();
      for (ProjectJSON projectJSON : page.getProjects())
        if (matchedRingProjectId == null || !matchedRingProjectId.equals(RingId.createFrom(projectJSON)))
          ringProjects.add(projectJSON);
    } while (page.getNext() != null);

    return ringProjects;
  }

  @Nullable
  private RingId getMatchedRingProjectId() {
    return myMatchedRingProject == null ? null : myMatchedRingProject.getId();
  }

  @NotNull
  public SProject getProject() {
    return myProject;
  }

  @Nullable
  public SProject getMatchedParentProject() {
    return myMatchedParentProject;
  }

  @Nullable
  public RingProject getMatchedRingProject() {
    return myMatchedRingProject;
  }

  public boolean isMatchedRingProjectVisible() {
    return myMatchedRingProjectVisible;
  }

  @NotNull
  public List<SProject> getMatchedChildProjects() {
    return myMatchedChildProjects;
  }

  @NotNull
  public List<ProjectJSON> getRingProjects() {
    return myRingProjects;
  }

  @Nullable
  public RingId getSuggestedRingProjectId() {
    return mySuggestedRingProjectId;
  }
}
