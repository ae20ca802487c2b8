/*
 * Base for exporters that copy a single value from a server user into the profile section of the
 * exported user record. Subclasses implement getValue and applyValue, and the exporter returned by
 * createExporter calls them in that order for each user. Instances register themselves on
 * construction, are enabled by default and have no settings page.
 */
package com.jetbrains.teamcity.ring.web.settings.export.factories;

import com.jetbrains.teamcity.ring.sync.accounts.export.UserDetailsExporter;
import com.jetbrains.teamcity.ring.web.settings.export.UserDetailsExporterFactory;
import com.jetbrains.teamcity.ring.web.settings.export.UserDetailsExporterFactoryRegistry;

import javax.servlet.http.HttpServletRequest;

import jetbrains.buildServer.controllers.ActionErrors;
import jetbrains.buildServer.users.SUser;
import jetbrains.jetpass.rest.dto.ProfileJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseProfileExporterFactory<T> implements UserDetailsExporterFactory {
  protected BaseProfileExporterFactory(@NotNull final UserDetailsExporterFactoryRegistry registry) {
    registry.register(this);
  }

  @NotNull
  @Override
  public UserDetailsExporter createExporter(@NotNull HttpServletRequest request, @NotNull ActionErrors errors) {
    return (user, userJSON) -> {
      final T value = getValue(user);
      // A null value means there is nothing to export, and the profile is neither created nor
      // touched.
      if (value == null) {
        return;
      }

      // An existing profile is reused, so fields set by other profile exporters on the same record
      // are kept.
      ProfileJSON profileJSON = userJSON.getProfile();
      if (profileJSON == null) {
        profileJSON = new ProfileJSON();
      }

      applyValue(profileJSON, value);

      // This attaches a newly created profile; for an existing one it sets the same object again.
      userJSON.setProfile(profileJSON);
    };
  }

  @Nullable
  protected abstract T getValue(@NotNull SUser user);

  protected abstract void applyValue(@NotNull ProfileJSON profileJSON, @NotNull T value);

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }

  @Override
  @Nullable
  public String getSettingsJspPath() {
    return null;
  }
}
