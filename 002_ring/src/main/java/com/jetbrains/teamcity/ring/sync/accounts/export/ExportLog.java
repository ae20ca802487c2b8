/*
 * Collects the outcome of exporting users and groups to Hub. Each report is written to the auth
 * logger and counted as a success or an error, with separate counters for users and groups. Failed
 * reports are also kept in a bounded list, newest first. reset clears the list and all four
 * counters so that a new export run starts from zero.
 */
package com.jetbrains.teamcity.ring.sync.accounts.export;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class ExportLog implements ExportStatistics {
  @NotNull
  private static final Logger LOG = Logger.getLogger("jetbrains.buildServer.AUTH");

  /**
   * Maximum number of last errors to keep in memory.
   */
  private static final int MAX_LAST_ERROR_REPORTS_TO_KEEP = 20;
  /**
   * Guarded by its own monitor; the newest report sits at the head.
   */
  @NotNull
  private final LinkedList<ExportReport> myLastErrorReports = new LinkedList<>();

  private volatile int mySuccessfulUserReportCount;
  private volatile int mySuccessfulUserGroupReportCount;

  private volatile int myErrorUserReportCount;
  private volatile int myErrorUserGroupReportCount;

  @Override
  @NotNull
  public List<ExportReport> getLastErrorReports() {
    synchronized (myLastErrorReports) {
      // Copied under the lock so callers get a snapshot that later logging cannot change.
      return new ArrayList<>(myLastErrorReports);
    }
  }

  @Override
  public int getSuccessfulUserGroupReportCount() {
    return mySuccessfulUserGroupReportCount;
  }

  @Override
  public int getSuccessfulUserReportCount() {
    return mySuccessfulUserReportCount;
  }

  @Override
  public int getErrorUserGroupReportCount() {
    return myErrorUserGroupReportCount;
  }

  @Override
  public int getErrorUserReportCount() {
    return myErrorUserReportCount;
  }

  public void reset() {
    synchronized (myLastErrorReports) {
      myLastErrorReports.clear();
    }
    mySuccessfulUserReportCount = 0;
    mySuccessfulUserGroupReportCount = 0;
    myErrorUserReportCount = 0;
    myErrorUserGroupReportCount = 0;
  }

  public void log(@NotNull final ExportReport report) {
    LOG.log(report.getType(), report.getLogText());
    if (report.isSuccessful()) {
      if (report.isUserReport()) {
        this.mySuccessfulUserReportCount++;
      } else {
        this.mySuccessfulUserGroupReportCount++;
      }
    } else {
      if (report.isUserReport()) {
        this.myErrorUserReportCount++;
      } else {
        this.myErrorUserGroupReportCount++;
      }
      synchronized (myLastErrorReports) {
        myLastErrorReports.addFirst(report);
        // When a 21st report arrives, the oldest one at the tail is dropped, so at most 20 are
        // kept.
        if (myLastErrorReports.size() > MAX_LAST_ERROR_REPORTS_TO_KEEP) {
          myLastErrorReports.removeLast();
        }
      }
    }
  }
}
