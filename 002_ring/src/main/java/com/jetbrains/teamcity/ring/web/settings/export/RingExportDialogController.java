/*
 * Serves the Hub export dialog, registering itself at PATH. A GET builds one export root per user
 * group whose own or nested members include something to export, then renders the dialog JSP with
 * those roots and all exporter factories. A POST validates the chosen group and options and
 * creates user-detail exporters from the factories flagged as enabled. It then runs the export
 * into that group. Validation problems and failures are gathered as ActionErrors and serialized
 * into the XML response; a successful export writes nothing to it.
 */
package com.jetbrains.teamcity.ring.web.settings.export;

import com.jetbrains.teamcity.ring.HubStatusProvider;
import com.jetbrains.teamcity.ring.RingConstants;
import com.jetbrains.teamcity.ring.sync.accounts.export.ExportException;
import com.jetbrains.teamcity.ring.sync.accounts.export.ExportUtil;
import com.jetbrains.teamcity.ring.sync.accounts.export.TeamCityToRingExporter;
import com.jetbrains.teamcity.ring.sync.accounts.export.UserDetailsExporter;
import com.jetbrains.teamcity.ring.web.settings.RingSettingsPageContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jetbrains.buildServer.controllers.ActionErrors;
import jetbrains.buildServer.controllers.BaseFormXmlController;
import jetbrains.buildServer.groups.SUserGroup;
import jetbrains.buildServer.groups.UserGroup;
import jetbrains.buildServer.groups.UserGroupManager;
import jetbrains.buildServer.serverSide.SBuildServer;
import jetbrains.buildServer.users.User;
import jetbrains.buildServer.util.StringUtil;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.springframework.web.servlet.ModelAndView;

public class RingExportDialogController extends BaseFormXmlController {
    @NotNull public static final String PATH = "/hubPlugin/export.html";
    /**
     * The enabled flag for each factory arrives as a parameter named with this prefix followed by
     * the factory id. For example, a factory with id "x" is enabled by "factoryEnabled:x=true".
     */
    @NotNull public static final String FACTORY_ENABLED_PREFIX = "factoryEnabled:";

    @NotNull private static final String EXPORT_ERROR_ID = "export";
    @NotNull private static final String EXPORT_USER_GROUP_KEY_PARAM = "exportUserGroupKey";

    @NotNull private final UserDetailsExporterFactoryRegistryEx myRegistry;
    @NotNull private final TeamCityToRingExporter myExporter;
    @NotNull private final UserGroupManager myUserGroupManager;
    @NotNull private final HubStatusProvider myHubStatusProvider;
    @NotNull private final String myJspPath;

    public RingExportDialogController(@NotNull final SBuildServer server,
                                      @NotNull final RingSettingsPageContext context,
                                      @NotNull final UserDetailsExporterFactoryRegistryEx registry,
                                      @NotNull final TeamCityToRingExporter exporter,
                                      @NotNull final UserGroupManager userGroupManager,
                                      @NotNull final HubStatusProvider hubStatusProvider) {
        super(server);
        myRegistry = registry;
        myExporter = exporter;
        myUserGroupManager = userGroupManager;
        myHubStatusProvider = hubStatusProvider;

        myJspPath = context.getResourcePath("settings/export/exportDialog.jsp");
        context.registerController(PATH, "You do not have permissions to trigger Hub export", this);
    }

    @Override
    protected ModelAndView doGet(@NotNull final HttpServletRequest request, @NotNull final HttpServletResponse response) {
        // Roots are computed over every user group the manager knows, not just top-level ones.
        final ExportBean exportBean = new ExportBean(myRegistry.getAllFactoryWrappers(), collectExportRoots(myUserGroupManager.getUserGroups()));
        return new ModelAndView(myJspPath, Collections.singletonMap("exportBean", exportBean));
    }

    @NotNull
    private static List<ExportRoot> collectExportRoots(@NotNull final Collection<SUserGroup> userGroups) {
        final List<ExportRoot> result = new ArrayList<ExportRoot>();
        final Map<String, ExportRoot> cache = new HashMap<String, ExportRoot>();
        for (SUserGroup userGroup : userGroups) {
            final ExportRoot exportRoot = getExportRoot(userGroup, cache);
            if (exportRoot.getUserToExportCount() > 0 || exportRoot.getUserGroupToExportCount() > 0)
                result.add(exportRoot);
        }
        return result;
    }

    @NotNull
    private static ExportRoot getExportRoot(@NotNull final SUserGroup userGroup, @NotNull final Map<String, ExportRoot> cache) {
        // Reuses an entry already in the map under this group's key, if there is one.
        ExportRoot cachedValue = cache.get(userGroup.getKey());
        if (cachedValue != null)
            return cachedValue;

        // User ids are collected in a set, so a user reached through several subgroups counts
        // once. For example, a user directly in A and also in A's subgroup B adds 1 to A's total,
        // not 2.
        final Set<Long> userToExportIds = new HashSet<Long>();
        for (User user : userGroup.getDirectUsers())
            if (ExportUtil.isToExport(user))
                userToExportIds.add(user.getId());

        final Set<String> userGroupToExportKeys = new HashSet<String>();
        // The group itself is included in its own key set when it qualifies for export.
        if (ExportUtil.isToExport(userGroup))
            userGroupToExportKeys.add(userGroup.getKey());

        // Descends recursively through direct subgroups, so the totals cover all nested levels.
        // Subgroups that are not SUserGroup instances are skipped.
        for (UserGroup subgroup : userGroup.getDirectSubgroups())
            if (subgroup instanceof SUserGroup) {
                final ExportRoot subgroupExportRoot = getExportRoot((SUserGroup) subgroup, cache);
                userToExportIds.addAll(subgroupExportRoot.getUserToExportIds());
                userGroupToExportKeys.addAll(subgroupExportRoot.getUserGroupToExportKeys());
            }

        return new ExportRoot(userGroup, userToExportIds, userGroupToExportKeys);
    }

    @Override
    protected void doPost(@NotNull final HttpServletRequest request, @NotNull final HttpServletResponse response, @NotNull final Element xmlResponse) {
        // Any exception from doExport is logged and turned into an "export" error, so the failure
        // goes back in the XML response instead of propagating.
        final ActionErrors errors = new ActionErrors();
        try {
            doExport(request, errors);
        } catch (final Exception e) {
            RingConstants.AUTH_LOG.error("Failed to export data to Hub: " + e, e);
            errors.addError(EXPORT_ERROR_ID, "Failed to export data to Hub: " + e.getMessage());
        }

        if (errors.hasErrors())
            errors.serialize(xmlResponse);
    }

    private void doExport(@NotNull final HttpServletRequest request, @NotNull final ActionErrors errors) {
        // Checks run in order: key given, group found, at least one option chosen. Each failure
        // adds one error and returns, so only the first problem is reported.
        final String exportUserGroupKey = request.getParameter(EXPORT_USER_GROUP_KEY_PARAM);
        if (StringUtil.isEmptyOrSpaces(exportUserGroupKey)) {
            errors.addError(EXPORT_USER_GROUP_KEY_PARAM, "User group to export is not specified");
            return;
        }
        
        final SUserGroup exportUserGroup = myUserGroupManager.findUserGroupByKey(exportUserGroupKey);
        if (exportUserGroup == null) {
            errors.addError(EXPORT_USER_GROUP_KEY_PARAM, "User group does not exist");
            return;
        }

        final boolean exportUsers = Boolean.parseBoolean(request.getParameter("exportUsers"));
        final boolean exportUserGroups = Boolean.parseBoolean(request.getParameter("exportUserGroups"));
        if (!exportUsers && !exportUserGroups) {
            errors.addError("exportOptions", "Select members to export");
            return;
        }

        // Hub status is checked only after the form is valid. A non-null error message is thrown
        // as IllegalStateException, which doPost reports under the "export" error id.
        final String errorMessage = myHubStatusProvider.getActualHubStatus().getErrorMessage();
        if (errorMessage != null)
            throw new IllegalStateException(errorMessage);

        final List<UserDetailsExporter> exporters = new ArrayList<UserDetailsExporter>();
        // Factories are consulted only when users are exported. Each enabled factory may add its
        // own errors through createExporter, and a null exporter is skipped.
        if (exportUsers) {
            for (UserDetailsExporterFactoryWrapper factoryWrapper : myRegistry.getAllFactoryWrappers()) {
                final String factoryId = factoryWrapper.getFactoryId();
                if (Boolean.parseBoolean(request.getParameter(FACTORY_ENABLED_PREFIX + factoryId))) {
                    final UserDetailsExporter exporter = factoryWrapper.getFactory().createExporter(request, errors);
                    if (exporter != null)
                        exporters.add(exporter);
                }
            }
        }

        // Any error added by a factory stops the export before it runs, even if other exporters
        // were created.
        if (errors.hasErrors())
            return;

        try {
            // An ExportException's message is reported as is. Other exceptions reach doPost, which
            // adds the "Failed to export" prefix.
            myExporter.runExport(exportUserGroup, exporters, exportUsers, exportUserGroups);
        } catch (final ExportException e) {
            errors.addError(EXPORT_ERROR_ID, e.getMessage());
        }
    }
}
