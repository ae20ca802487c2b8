/*
 * Prefix that BaseAliasItemsReport puts before a report's class name to form its type.
 */
package com.jetbrains.teamcity.ring.web.healthReports;

import org.jetbrains.annotations.NotNull;

public interface RingHealthReportConstants {

  @NotNull
  String REPORT_ID_PREFIX = "jb.hub.";
}
