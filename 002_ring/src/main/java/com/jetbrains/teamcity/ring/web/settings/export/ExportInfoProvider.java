/*
 * Reports how many users and user groups are to be exported.
 */
package com.jetbrains.teamcity.ring.web.settings.export;

public interface ExportInfoProvider {
    int getUserToExportCount();
    int getUserGroupToExportCount();
}
