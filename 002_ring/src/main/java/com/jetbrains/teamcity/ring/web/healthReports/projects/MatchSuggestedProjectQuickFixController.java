/*
 * Serves a GET-only page fragment that offers to link a TeamCity project with a suggested Hub
 * project. createBean resolves the TeamCity project from the request, looks up the suggested Hub
 * project through the session user's accounts client, and builds a RingProject with its name and
 * URL. If any lookup fails, doHandle substitutes an empty Bean, so the JSP always receives a
 * "bean" model entry. The controller registers its own URL when it is constructed.
 */
package com.jetbrains.teamcity.ring.web.healthReports.projects;

import com.jetbrains.teamcity.ring.RingAccountsClientProvider;
import com.jetbrains.teamcity.ring.RingId;
import com.jetbrains.teamcity.ring.RingSettings;
import com.jetbrains.teamcity.ring.resources.RingProjectSettingsProvider;
import com.jetbrains.teamcity.ring.web.settings.project.RingProject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jetbrains.buildServer.controllers.BaseController;
import jetbrains.buildServer.serverSide.ProjectManager;
import jetbrains.buildServer.serverSide.SBuildServer;
import jetbrains.buildServer.serverSide.SProject;
import jetbrains.buildServer.web.openapi.PluginDescriptor;
import jetbrains.buildServer.web.openapi.WebControllerManager;
import jetbrains.buildServer.web.util.SessionUser;
import jetbrains.jetpass.client.accounts.BaseAccountsClient;
import jetbrains.jetpass.client.accounts.Partial;
import jetbrains.jetpass.rest.dto.ProjectJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.web.servlet.ModelAndView;

public class MatchSuggestedProjectQuickFixController extends BaseController {
    @NotNull
    public static final String FRAGMENT_ID_PREFIX = "matchSuggestedProjectQuickFix_";
    @NotNull
    private final RingSettings myRingSettings;
    @NotNull
    private final ProjectManager myProjectManager;
    @NotNull
    private final RingAccountsClientProvider myRingAccountsClientProvider;
    @NotNull
    private final RingProjectSettingsProvider myRingProjectSettingsProvider;
    @NotNull
    private final String myJspPagePath;

    public MatchSuggestedProjectQuickFixController(@NotNull SBuildServer server,
                                                   @NotNull RingSettings ringSettings,
                                                   @NotNull ProjectManager projectManager,
                                                   @NotNull RingAccountsClientProvider ringAccountsClientProvider,
                                                   @NotNull RingProjectSettingsProvider ringProjectSettingsProvider,
                                                   @NotNull PluginDescriptor pluginDescriptor,
                                                   @NotNull WebControllerManager webControllerManager) {
        super(server);

        myRingSettings = ringSettings;
        myProjectManager = projectManager;
        myRingAccountsClientProvider = ringAccountsClientProvider;
        myRingProjectSettingsProvider = ringProjectSettingsProvider;

        // The JSP path is resolved once, relative to the plugin's resources, and reused for every
        // request.
        myJspPagePath = pluginDescriptor.getPluginResourcesPath("healthReports/projects/matchSuggestedProjectQuickFix.jsp");

        // Registering in the constructor means the handler is live as soon as the bean is created;
        // no other setup call is needed.
        webControllerManager.registerController("/hubPlugin/matchSuggestedProjectQuickFix.html", this);
    }

    @Nullable
    @Override
    protected ModelAndView doHandle(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response) throws Exception {
        // Any method other than GET raises an exception instead of returning an error view.
        if (!isGet(request)) {
            throw new UnsupportedOperationException("Method is not supported: " + request.getMethod());
        }

        Bean bean = createBean(request);
        // A Bean with both fields null tells the JSP there is nothing to suggest; the page must
        // handle that case rather than a missing model entry.
        if (bean == null) {
            bean = new Bean(null, null);
        }

        final ModelAndView modelAndView = new ModelAndView(myJspPagePath);
        modelAndView.getModel().put("bean", bean);
        return modelAndView;
    }

    @Nullable
    private Bean createBean(@NotNull final HttpServletRequest request) {
        // If no project has the given external id, no suggestion is built.
        final SProject project = myProjectManager.findProjectByExternalId(request.getParameter("projectExternalId"));
        if (project == null) {
            return null;
        }

        // A project that is already linked to a Hub project resource gets no suggestion, even if a
        // suggested id was passed.
        if (myRingProjectSettingsProvider.getRingProjectSettings(project).getProjectResourceId() != null) {
            return null;
        }

        // A null RingId ends the lookup before any remote call is made.
        final RingId suggestedRingProjectId = RingId.createFrom(request.getParameter("suggestedRingProjectId"));
        if (suggestedRingProjectId == null) {
            return null;
        }

        // The accounts client is chosen per session user, so the Hub project is read with that
        // user's access; a null client ends the lookup.
        final BaseAccountsClient accountsClient = myRingAccountsClientProvider.getAccountsClient(SessionUser.getUser(request));
        if (accountsClient == null) {
            return null;
        }

        // Only the ID and NAME fields are requested, which is all the RingProject below needs.
        final ProjectJSON projectJSON = accountsClient.getProjectClient().getProject(suggestedRingProjectId.getId(),
                Partial.project(Partial.Project.ID, Partial.Project.NAME));
        if (projectJSON == null) {
            return null;
        }

        final String projectName = projectJSON.getName();
        // A project returned without a name is treated as not found.
        if (projectName == null) {
            return null;
        }

        // The link URL comes from the globally configured Hub client, not from the user's accounts
        // client.
        final String projectUrl = myRingSettings.getHubClient().getURLBuilder().getProjectURL(suggestedRingProjectId.getId());

        // The external id is taken from the resolved project rather than copied from the request
        // parameter.
        return new Bean(project.getExternalId(), new RingProject(suggestedRingProjectId, projectName, projectUrl));
    }

    /**
     * View model for the JSP; each field is either a resolved value or null, and both are null
     * together when any lookup failed.
     */
    public static class Bean {
        @Nullable
        private final String myProjectExternalId;
        @Nullable
        private final RingProject mySuggestedRingProject;

        public Bean(@Nullable final String projectExternalId,
                    @Nullable final RingProject suggestedRingProject) {
            myProjectExternalId = projectExternalId;
            mySuggestedRingProject = suggestedRingProject;
        }

        @Nullable
        public String getProjectExternalId() {
            return myProjectExternalId;
        }

        @Nullable
        public RingProject getSuggestedRingProject() {
            return mySuggestedRingProject;
        }
    }
}
