package com.jetbrains.teamcity.ring.web.settings;

import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.teamcity.ring.RingConstants;

import jetbrains.buildServer.web.openapi.PagePlaces;
import jetbrains.buildServer.web.openapi.SimpleCustomTab;

import org.jetbrains.annotations.NotNull;

/**
 * A tab of the accounts server settings page, shown at "/admin/admin.html?item=hub&amp;tab=&lt;tabId&gt;".
 * Subclasses set their position and register themselves.
 */
public abstract class RingSettingsTab extends SimpleCustomTab {
  @NotNull private static final Logger LOG = RingConstants.LOG;

  protected RingSettingsTab(@NotNull PagePlaces pagePlaces, @NotNull String tabId, @NotNull String tabName, @NotNull String includeJspPath) {
    // tabId is also the "tab" parameter of the page URL.
    super(pagePlaces, tabId, tabName, includeJspPath);
  }

  /**
   * For failures of the tab's endpoints, which have no page to show them on: the message and the
   * exception text as a warning, the stack trace at debug level.
   */
  public static void logError(@NotNull String message, @NotNull Exception e) {
    // Concatenating the exception gives its class and message in one warning line. The stack trace
    // only appears when debug logging is on.
    LOG.warn(message + ": " + e);
    LOG.debug(message, e);
  }
}
