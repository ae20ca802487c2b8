/*
 * Builds the JSON resource that describes one TeamCity project to Hub. The resource is tied to
 * this server's service and, when an ID is known, to a Hub project. The settings and link helpers
 * are held for reuse, so each call reads only the project and the given ID.
 */
package com.jetbrains.teamcity.ring.sync.data.resources.projects;

import com.jetbrains.teamcity.ring.RingId;
import com.jetbrains.teamcity.ring.RingSettings;

import jetbrains.buildServer.serverSide.SProject;
import jetbrains.buildServer.serverSide.WebLinks;
import jetbrains.jetpass.rest.dto.ProjectJSON;
import jetbrains.jetpass.rest.dto.ResourceJSON;
import jetbrains.jetpass.rest.dto.ServiceJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TeamCityProjectResourceFactory {

  @NotNull private final RingSettings myRingSettings;
  @NotNull private final WebLinks myWebLinks;

  public TeamCityProjectResourceFactory(@NotNull RingSettings ringSettings, @NotNull WebLinks webLinks) {
    myRingSettings = ringSettings;
    myWebLinks = webLinks;
  }

  /**
   * The project's external ID serves both as the resource key and as the input for its home URL,
   * so the two always agree. A null Hub project ID leaves the project link unset.
   */
  @NotNull
  public ResourceJSON createProjectResource(@NotNull SProject project, @Nullable RingId ringProjectId) {
    ServiceJSON service = new ServiceJSON();
    service.setId(myRingSettings.getServiceId().getId());

    ResourceJSON resource = new ResourceJSON();
    final String key = project.getExternalId();
    resource.setName(project.getName());
    resource.setKey(key);
    resource.setHomeUrl(myWebLinks.getProjectPageUrl(key));
    resource.setType("teamcity-project");
    resource.setService(service);

    if (ringProjectId != null) {
      ProjectJSON ringProject = new ProjectJSON();
      ringProject.setId(ringProjectId.getId());
      resource.setProject(ringProject);
    }

    return resource;
  }
}
