/*
 * Adds a JSP and a script to items of the not-matched-projects health report, also outside the
 * admin area. isAvailable shows the item only to a signed-in user who may change the project's Hub
 * settings, and only while the project still has no Hub project resource. The extension registers
 * itself at the end of its constructor, after its include URL, script and visibility have been
 * set.
 */
package com.jetbrains.teamcity.ring.web.healthReports.projects;

import com.jetbrains.teamcity.ring.RingUtil;
import com.jetbrains.teamcity.ring.resources.RingProjectSettingsProvider;

import javax.servlet.http.HttpServletRequest;

import jetbrains.buildServer.serverSide.SProject;
import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.web.openapi.PagePlaces;
import jetbrains.buildServer.web.openapi.PluginDescriptor;
import jetbrains.buildServer.web.openapi.healthStatus.HealthStatusItemPageExtension;
import jetbrains.buildServer.web.util.SessionUser;

import org.jetbrains.annotations.NotNull;

public class NotMatchedProjectHealthItemPageExtension extends HealthStatusItemPageExtension {
    @NotNull
    private final RingProjectSettingsProvider myRingProjectSettingsProvider;

    public NotMatchedProjectHealthItemPageExtension(@NotNull PagePlaces pagePlaces,
                                                    @NotNull PluginDescriptor pluginDescriptor,
                                                    @NotNull RingProjectSettingsProvider ringProjectSettingsProvider) {
        super(NotMatchedProjectsReport.REPORT_TYPE, pagePlaces);

        myRingProjectSettingsProvider = ringProjectSettingsProvider;

        setIncludeUrl(pluginDescriptor.getPluginResourcesPath("healthReports/projects/notMatchedProjectHealthItem.jsp"));
        addJsFile(pluginDescriptor.getPluginResourcesPath("settings/project/projectRingSettings.js"));
        setVisibleOutsideAdminArea(true);

        register();
    }

    @Override
    public boolean isAvailable(@NotNull HttpServletRequest request) {
        final SUser user = SessionUser.getUser(request);
        // The project is read from the status item's additional data under the "project" key, and
        // the cast expects an SProject there.
        final SProject project = (SProject) getStatusItem(request).getAdditionalData().get("project");
        // The checks short-circuit in order, so the permission and settings lookups run only for a
        // signed-in user and a present project. Because the resource id is re-read on every
        // request, a project linked after the report was computed is no longer shown.
        return super.isAvailable(request) && user != null && project != null &&
                RingUtil.canChangeProjectRingSettings(project, user) &&
                myRingProjectSettingsProvider.getRingProjectSettings(project).getProjectResourceId() == null;
    }
}
