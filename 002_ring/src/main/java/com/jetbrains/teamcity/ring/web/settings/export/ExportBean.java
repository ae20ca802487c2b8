/*
 * Holds the export dialog's detail options and candidate groups exactly as the caller gives them.
 * The lists are kept as passed, so the page shows them in the order the caller built.
 */
package com.jetbrains.teamcity.ring.web.settings.export;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Model of the export dialog: the detail options and the groups to choose from.
 */
public class ExportBean {
  /**
   * Each option comes paired with the id its dialog fields are named by.
   */
  @NotNull private final List<UserDetailsExporterFactoryWrapper> myFactoryWrappers;
  @NotNull private final List<ExportRoot> myExportRoots;

  public ExportBean(@NotNull List<UserDetailsExporterFactoryWrapper> factoryWrappers, @NotNull List<ExportRoot> exportRoots) {
    myFactoryWrappers = factoryWrappers;
    myExportRoots = exportRoots;
  }

  @NotNull
  public List<UserDetailsExporterFactoryWrapper> getFactoryWrappers() {
    return myFactoryWrappers;
  }

  @NotNull
  public List<ExportRoot> getExportRoots() {
    return myExportRoots;
  }
}
