/*
 * Base for settings tabs other than General. It adds nothing to RingSettingsTab and only passes on
 * the tab's page places, id, name and page path.
 */
package com.jetbrains.teamcity.ring.web.settings;

import jetbrains.buildServer.web.openapi.PagePlaces;

import org.jetbrains.annotations.NotNull;

/**
 * A settings tab placed after the General tab.
 */
public abstract class RingSettingsAdditionalTab extends RingSettingsTab {
  protected RingSettingsAdditionalTab(@NotNull PagePlaces pagePlaces, @NotNull String tabId, @NotNull String tabName, @NotNull String includeJspPath) {
    super(pagePlaces, tabId, tabName, includeJspPath);
  }
}
