/*
 * Read-only view of export results: recent failed reports plus success and error counts, kept
 * separately for users and groups.
 */
package com.jetbrains.teamcity.ring.sync.accounts.export;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ExportStatistics {
  @NotNull
  List<ExportReport> getLastErrorReports();
  int getSuccessfulUserReportCount();
  int getSuccessfulUserGroupReportCount();
  int getErrorUserReportCount();
  int getErrorUserGroupReportCount();
}
