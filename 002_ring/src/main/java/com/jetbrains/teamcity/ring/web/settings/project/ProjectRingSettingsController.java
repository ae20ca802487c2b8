/*
 * Handles a POST that binds a project to an accounts server project. The project, the session
 * user's right to edit its settings and the user's accounts client are checked in that order, and
 * only the first failure is reported. bind then creates the new resource, persists its id in the
 * project's settings and deletes the old resource. Every POST gets an XML response holding the
 * collected errors, which is empty on success.
 */
package com.jetbrains.teamcity.ring.web.settings.project;

import com.jetbrains.teamcity.ring.RingAccountsClientProvider;
import com.jetbrains.teamcity.ring.RingId;
import com.jetbrains.teamcity.ring.RingUtil;
import com.jetbrains.teamcity.ring.resources.RingProjectSettings;
import com.jetbrains.teamcity.ring.resources.RingProjectSettingsProvider;
import com.jetbrains.teamcity.ring.sync.data.resources.projects.TeamCityProjectResourceFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.WebApplicationException;

import jetbrains.buildServer.controllers.ActionErrors;
import jetbrains.buildServer.controllers.BaseController;
import jetbrains.buildServer.controllers.XmlResponseUtil;
import jetbrains.buildServer.serverSide.ProjectManager;
import jetbrains.buildServer.serverSide.SProject;
import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.web.openapi.WebControllerManager;
import jetbrains.buildServer.web.util.SessionUser;
import jetbrains.jetpass.client.accounts.BaseAccountsClient;
import jetbrains.jetpass.client.accounts.Partial;
import jetbrains.jetpass.client.accounts.ResourceClient;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.web.servlet.ModelAndView;

/**
 * Binds a project to an accounts server project (POST projectExternalId, ringProjectId; an empty
 * ringProjectId unbinds it), on behalf of the user with the user's access token: the project gets a
 * resource of this service in the accounts server project, and the resource's id is kept in the
 * project's settings. The previous resource is deleted. Answers with XML errors, or an empty response.
 */
public class ProjectRingSettingsController extends BaseController {
  @NotNull public static final String PATH = "/hubPlugin/projectRingSettings.html";

  @NotNull private final ProjectManager myProjectManager;
  @NotNull private final RingAccountsClientProvider myRingAccountsClientProvider;
  @NotNull private final RingProjectSettingsProvider myRingProjectSettingsProvider;
  @NotNull private final TeamCityProjectResourceFactory myProjectResourceFactory;

  public ProjectRingSettingsController(@NotNull ProjectManager projectManager,
                                       @NotNull RingAccountsClientProvider ringAccountsClientProvider,
                                       @NotNull RingProjectSettingsProvider ringProjectSettingsProvider,
                                       @NotNull TeamCityProjectResourceFactory projectResourceFactory,
                                       @NotNull WebControllerManager webControllerManager) {
    myProjectManager = projectManager;
    myRingAccountsClientProvider = ringAccountsClientProvider;
    myRingProjectSettingsProvider = ringProjectSettingsProvider;
    myProjectResourceFactory = projectResourceFactory;
    // Registering in the constructor makes PATH reachable as soon as the controller is created.
    webControllerManager.registerController(PATH, this);
  }

  @Nullable
  @Override
  protected ModelAndView doHandle(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response) throws Exception {
    // Only a non-POST request gets 405, with no XML body.
    if (!isPost(request)) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
      return null;
    }
    final ActionErrors errors = new ActionErrors();
    final SProject project = myProjectManager.findProjectByExternalId(request.getParameter("projectExternalId"));
    final SUser user = SessionUser.getUser(request);
    // An unknown external id and the root project are both refused as not found.
    if (project == null || project.isRootProject()) {
      errors.addError("projectNotFound", "No project " + request.getParameter("projectExternalId") + " can be bound");
    } else if (user == null || !RingUtil.canChangeProjectRingSettings(project, user)) {
      errors.addError("accessDenied", "You do not have permissions to edit project " + project.getFullName());
    } else {
      final BaseAccountsClient accountsClient = myRingAccountsClientProvider.getAccountsClient(user);
      // A null client means the user has no usable access token at the accounts server.
      if (accountsClient == null) {
        errors.addError("newTokenRequired", "An access token of yours at the accounts server is needed; obtain one first");
      } else {
        try {
          // A null id from createFrom makes bind unbind the project.
          bind(project, RingId.createFrom(request.getParameter("ringProjectId")), accountsClient.getResourceClient());
        } catch (WebApplicationException e) {
          // Only WebApplicationException is turned into an error; the exception's message is shown
          // as it is.
          errors.addError("bindingFailed", e.getMessage());
        }
      }
    }
    // Written on success as well, so the caller always gets an errors element, possibly empty.
    final Element xmlResponse = XmlResponseUtil.newXmlResponse();
    errors.serialize(xmlResponse);
    XmlResponseUtil.writeXmlResponse(xmlResponse, response);
    return null;
  }

  /**
   * The new resource is made and kept first, so a refused one leaves the binding as it was, and an
   * old one that cannot be deleted leaves no new one unbound.
   */
  private void bind(@NotNull SProject project, @Nullable RingId ringProjectId, @NotNull ResourceClient resourceClient) {
    final RingProjectSettings settings = myRingProjectSettingsProvider.getRingProjectSettings(project);
    final RingId oldResourceId = settings.getProjectResourceId();
    RingId newResourceId = null;
    // With no accounts server project, newResourceId stays null and the saved setting is cleared.
    if (ringProjectId != null) {
      // Only the ID field is asked for, since the created resource is used just for its id.
      newResourceId = RingId.createFrom(resourceClient.createResource(myProjectResourceFactory.createProjectResource(project, ringProjectId),
                                                                      Partial.resource(Partial.Resource.ID)));
    }
    settings.setProjectResourceId(newResourceId);
    // Persisted before the old resource is deleted; if that delete fails, doHandle reports the
    // error but the new binding is already saved.
    project.persist();
    if (oldResourceId != null) {
      try {
        // Runs even when the new id equals nothing new: rebinding to the same project still
        // creates a resource and deletes the old one.
        resourceClient.deleteResource(oldResourceId.getId());
      } catch (NotFoundException ignored) {
        // deleted in the accounts server already
      }
    }
  }
}
