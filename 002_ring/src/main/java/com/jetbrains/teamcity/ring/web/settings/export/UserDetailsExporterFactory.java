package com.jetbrains.teamcity.ring.web.settings.export;

import com.jetbrains.teamcity.ring.sync.accounts.export.UserDetailsExporter;

import javax.servlet.http.HttpServletRequest;

import jetbrains.buildServer.controllers.ActionErrors;
import jetbrains.buildServer.util.positioning.PositionAware;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One option of the export dialog: a kind of user detail to send to the accounts server. Options
 * are listed in their position order.
 */
public interface UserDetailsExporterFactory extends PositionAware {
  /**
   * Builds the exporter from the dialog's fields; returns null after adding to the errors when
   * they are wrong.
   */
  @Nullable
  UserDetailsExporter createExporter(@NotNull HttpServletRequest request, @NotNull ActionErrors errors);

  /**
   * Whether the option starts enabled in the dialog.
   */
  boolean isEnabledByDefault();

  /**
   * The option's label, for example "Email".
   */
  @NotNull
  String getDescription();

  /**
   * A page with the option's own fields in the dialog, or null when it has none.
   */
  @Nullable
  String getSettingsJspPath();
}
