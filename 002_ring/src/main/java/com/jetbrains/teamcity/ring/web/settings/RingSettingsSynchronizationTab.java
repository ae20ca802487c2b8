/*
 * Adds a "Synchronization" settings tab, placed after the "general" tab, and registers two request
 * handlers with it. One handler reads ten boolean request parameters and stores them as sync
 * options in the Ring settings. The other asks the Ring manager to start a synchronization. When
 * the tab is rendered, fillModel wraps the settings, manager, export info provider and export
 * statistics in a bean for the tab's JSP. All wiring happens in the constructor, which registers
 * the tab as its last step.
 */
package com.jetbrains.teamcity.ring.web.settings;

import com.jetbrains.teamcity.ring.RingManager;
import com.jetbrains.teamcity.ring.RingSettingsImpl;
import com.jetbrains.teamcity.ring.sync.accounts.export.ExportStatistics;
import com.jetbrains.teamcity.ring.web.settings.export.ExportInfoProvider;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jetbrains.buildServer.controllers.BaseController;
import jetbrains.buildServer.web.openapi.PositionConstraint;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.web.servlet.ModelAndView;

public class RingSettingsSynchronizationTab extends RingSettingsAdditionalTab {
    @NotNull public static final String TAB_ID = "sync";

    @NotNull
    private static final String TAB_NAME = "Synchronization";

    @NotNull
    private final RingSettingsImpl myRingSettings;
    @NotNull
    private final RingManager myRingManager;
    @NotNull
    private final ExportInfoProvider myExportInfoProvider;
    @NotNull
    private final ExportStatistics myExportStatistics;

    /**
     * Building this tab has side effects: both handler URLs are registered with the page context
     * and the tab registers itself, so it is meant to be constructed once.
     */
    public RingSettingsSynchronizationTab(@NotNull final RingSettingsPageContext context,
                                          @NotNull final RingSettingsImpl ringSettings,
                                          @NotNull final RingManager ringManager,
                                          @NotNull final ExportInfoProvider exportInfoProvider,
                                          @NotNull final ExportStatistics exportStatistics) {
        super(context.getPagePlaces(), TAB_ID, TAB_NAME, context.getResourcePath("settings/ringSettingsSyncTab.jsp"));

        this.myRingSettings = ringSettings;
        this.myRingManager = ringManager;
        this.myExportInfoProvider = exportInfoProvider;
        this.myExportStatistics = exportStatistics;

        // Each flag is true only when its parameter equals "true" ignoring case. A missing or
        // malformed parameter yields false, so omitting a field turns that option off rather than
        // leaving it unchanged.
        context.registerController("/hubPlugin/updateSyncSettings.html", new BaseController() {
            @Nullable
            @Override
            protected ModelAndView doHandle(@NotNull final HttpServletRequest request, @NotNull final HttpServletResponse response) {
                final boolean syncUsers = Boolean.parseBoolean(request.getParameter("syncUsers"));
                final boolean createUsers = Boolean.parseBoolean(request.getParameter("createUsers"));
                final boolean deleteUsers = Boolean.parseBoolean(request.getParameter("deleteUsers"));

                final boolean syncGroups = Boolean.parseBoolean(request.getParameter("syncGroups"));
                final boolean createGroups = Boolean.parseBoolean(request.getParameter("createGroups"));
                final boolean deleteGroups = Boolean.parseBoolean(request.getParameter("deleteGroups"));

                final boolean assignUsers = Boolean.parseBoolean(request.getParameter("assignUsers"));
                final boolean deassignUsers = Boolean.parseBoolean(request.getParameter("deassignUsers"));

                final boolean addSubgroups = Boolean.parseBoolean(request.getParameter("addSubgroups"));
                final boolean removeSubgroups = Boolean.parseBoolean(request.getParameter("removeSubgroups"));

                try {
                    // All ten flags are written in one call. An IOException is only logged here,
                    // so the caller gets the same null result whether or not the save succeeded.
                    myRingSettings.setSyncOptions(syncUsers, createUsers, deleteUsers, syncGroups, createGroups, deleteGroups, assignUsers, deassignUsers, addSubgroups, removeSubgroups);
                } catch (final IOException e) {
                    RingSettingsTab.logError("Failed to update Hub synchronization settings", e);
                }

                // No view is returned; the handler only updates the settings.
                return null;
            }
        });

        // Unlike the settings handler, this registration supplies a message for requests that lack
        // the permission. The handler just starts the synchronization and returns no view, without
        // waiting for the result.
        context.registerController("/hubPlugin/triggerSync.html", "You do not have permissions to start Hub synchronization", new BaseController() {
            @Nullable
            @Override
            protected ModelAndView doHandle(@NotNull final HttpServletRequest request, @NotNull final HttpServletResponse response) {
                myRingManager.triggerSynchronization();
                return null;
            }
        });

        // The tab's page loads the export script and stylesheet, which live under the export
        // resource folder.
        addJsFile(context.getResourcePath("settings/export/export.js"));
        addCssFile(context.getResourcePath("settings/export/export.css"));

        // Keeps the tab next to the general settings tab whatever order tabs are registered in.
        setPosition(PositionConstraint.after("general"));

        // Called last, so the id, JSP path, resources and position are all set before the tab
        // becomes visible.
        register();
    }

    @Override
    public void fillModel(@NotNull final Map<String, Object> model, @NotNull final HttpServletRequest request) {
        // A new bean is built on every render and stored under the key "ringSettingsBean", which
        // the tab's JSP reads.
        model.put("ringSettingsBean", new RingSettingsSynchronizationBean(myRingSettings, myRingManager, myExportInfoProvider, myExportStatistics));
    }
}
